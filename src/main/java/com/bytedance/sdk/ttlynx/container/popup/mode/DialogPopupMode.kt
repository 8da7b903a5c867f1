package com.bytedance.sdk.ttlynx.container.popup.mode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.ttlynx.container.popup.round.RoundFrameLayout

/**
 * A card centred over the popup's mask. Every close goes through closeCallback: true to dismiss the
 * popup, false when the card was only hidden (dismissSilently).
 */
@SuppressLint("ViewConstructor")
class DialogPopupMode private constructor(
    context: Context,
    private val config: DialogModeConfig,
    private val closeCallback: (Boolean) -> Unit,
) : FrameLayout(context), BackPressListener {

    private val card = RoundFrameLayout(context)

    private fun setup(contentView: View) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // No real blur is drawn: a blurred background is shown as a darker scrim.
        if (config.blurBackground) {
            setBackgroundColor(Color.parseColor("#99000000"))
        }
        card.setRadius(config.radius)
        card.addView(
            contentView,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        // Taps on the card stay on the card; taps beside it are mask taps.
        card.isClickable = true
        addView(card, LayoutParams(fit(config.width, config.worldWidth), fit(config.height, config.worldHeight), Gravity.CENTER))
        setOnClickListener {
            if (config.cancelableProvider?.isCancelable() == true) {
                closeCallback(true)
            }
        }
    }

    /** A size larger than the world is cut to the world; with no world size known it stays. */
    private fun fit(size: Int, world: Int): Int = if (world > 0 && size > world) world else size

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun dismiss() {
        closeCallback(true)
    }

    override fun dismissSilently() {
        visibility = View.GONE
        closeCallback(false)
    }

    companion object {
        fun create(
            context: Context,
            contentView: View,
            config: DialogModeConfig,
            closeCallback: (Boolean) -> Unit,
        ): DialogPopupMode {
            val mode = DialogPopupMode(context, config, closeCallback)
            mode.setup(contentView)
            return mode
        }
    }
}
