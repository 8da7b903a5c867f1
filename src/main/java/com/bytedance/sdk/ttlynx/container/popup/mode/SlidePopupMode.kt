/*
 * create is the only way in, because the constructor is private: it builds the view and then runs
 * setup. setup wraps the content in a rounded card, adds the close button when asked and places
 * the card with cardParams. The window-insets listener then calls cardParams again on each inset
 * change, switching between the keyboard offset and the normal position.
 */
package com.bytedance.sdk.ttlynx.container.popup.mode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bytedance.sdk.ttlynx.container.popup.round.RoundFrameLayout

/**
 * A card placed at an edge offset (or centred), with an optional close button. While the soft
 * keyboard is up the card moves to the keyboard offset. Only a real close reaches onClose;
 * dismissSilently just hides the card.
 */
@SuppressLint("ViewConstructor")
class SlidePopupMode private constructor(
    context: Context,
    private val config: SlideModeConfig,
    private val onClose: () -> Unit,
) : FrameLayout(context), BackPressListener {

    private val card = RoundFrameLayout(context)

    private fun setup(contentView: View) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        card.setRadius(config.radius)
        // A clickable card consumes its own taps, so only taps on the mask reach the outer click
        // listener.
        card.isClickable = true
        card.addView(contentView)
        if (config.showClose) {
            val close = TextView(context).apply {
                text = "\u00D7"
                textSize = 20f
                setTextColor(Color.WHITE)
                setPadding(24, 8, 24, 8)
                // The button closes through dismiss, the same path as a back press.
                setOnClickListener { dismiss() }
            }
            // Added after the content, so it is drawn over the content's top-end corner.
            card.addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        }
        addView(card, cardParams(config.position))
        // With no cancelable provider, a mask tap never closes the card.
        setOnClickListener {
            if (config.cancelableProvider?.isCancelable() == true) {
                dismiss()
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val keyboardUp = insets.isVisible(WindowInsetsCompat.Type.ime())
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // The params are rebuilt from config on every inset change, so the card returns to its
            // position when the keyboard hides. A keyboard offset with no edge set leaves the card
            // where it is.
            card.layoutParams = if (keyboardUp && (config.keyboard.isTop || config.keyboard.isBottom)) {
                cardParams(config.keyboard).apply {
                    // Only a bottom edge adds the keyboard's height: offset 16 above an 800-pixel
                    // keyboard gives a margin of 816. A top offset is used as given.
                    if (config.keyboard.isBottom) bottomMargin += imeBottom
                }
            } else {
                cardParams(config.position)
            }
            insets
        }
    }

    private fun cardParams(at: EdgeOffset): LayoutParams {
        // A size of 0, for example, becomes WRAP_CONTENT.
        val width = if (config.width > 0) config.width else LayoutParams.WRAP_CONTENT
        val height = if (config.height > 0) config.height else LayoutParams.WRAP_CONTENT
        return when {
            at.isTop -> LayoutParams(width, height, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply { topMargin = at.offset }
            at.isBottom -> LayoutParams(width, height, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = at.offset }
            else -> LayoutParams(width, height, Gravity.CENTER)
        }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun dismiss() {
        onClose()
    }

    override fun dismissSilently() {
        // onClose is not called, so the popup stays open and can show the card again.
        visibility = View.GONE
    }

    companion object {
        fun create(
            context: Context,
            contentView: View,
            config: SlideModeConfig,
            onClose: () -> Unit,
        ): SlidePopupMode {
            val mode = SlidePopupMode(context, config, onClose)
            mode.setup(contentView)
            return mode
        }
    }
}
