/*
 * Lays out a centered horizontal row for a splash ad, with a pill-shaped add-fans button on the
 * left and an AddFansRightAdButton on the right, both 50 dp tall. bindData builds the pill from
 * the fans info before adding the ad button, and that order fixes which button sits on the left.
 * The pill holds an optional downloaded icon and bold white text over a translucent black,
 * bordered background. Touches on the pill go to whatever listener the caller sets, while the ad
 * button is returned as the touch anchor.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.fans

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ad.splash.core.SplashAdRepertory
import com.ss.android.ad.splash.core.model.SplashAdAddFansInfo
import com.ss.android.ad.splash.core.ui.compliance.ITouchAnchorCallback
import com.ss.android.ad.splash.utils.SplashAdUtils
import com.ss.android.ad.splash.utils.asAccessibilityNode
import com.ss.android.ad.splash.utils.dp2px
import com.ss.android.ad.splash.utils.setImageAsync
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea

/**
 * 加粉开屏按钮
 */
internal class SplashAdFansRootView(context: Context) : LinearLayout(context),
        ITouchAnchorCallback {
    companion object {
        /**
         * Black with alpha 0x99, used as the pill's fill colour.
         */
        private const val FANS_BUTTON_BACKGROUND = 0x99000000.toInt()
    }

    private val adButton = AddFansRightAdButton(context)
    private val addFansButton = LinearLayout(context)
    /**
     * Both buttons share this height, and the pill's corner radius is half of it, so the pill's
     * ends are semicircles.
     */
    private val fansViewHeight = dp2px(50)

    /**
     * Call once per view, because each call adds the pill and the ad button as children again.
     */
    fun bindData(clickArea: SplashAdClickArea, addFansInfo: SplashAdAddFansInfo) {
        initAddFansButton(addFansInfo)
        initAdButton(clickArea)
        gravity = Gravity.CENTER
    }

    private fun initAdButton(clickArea: SplashAdClickArea) {
        adButton.bindData(clickArea)
        adButton.asAccessibilityNode(clickArea.buttonText)
        adButton.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, fansViewHeight
        )
        addView(adButton)
    }

    private fun initAddFansButton(fansInfo: SplashAdAddFansInfo) {
        val iconInfo = fansInfo.iconInfo

        // The icon is shown only if its image has already been downloaded; otherwise the pill
        // holds the text alone.
        if (SplashAdUtils.hasSplashImageDownloaded(iconInfo, SplashAdRepertory.getInstance())) {
            val iconView = ImageView(context)
            SplashAdUtils.getSplashImageLocalPath(iconInfo)?.let {
                iconView.setImageAsync(it)
            }
            iconView.layoutParams = LayoutParams(dp2px(18), dp2px(18)).also {
                it.rightMargin = dp2px(4)
            }
            addFansButton.addView(iconView)
        }
        val textView = TextView(context)
        textView.text = fansInfo.buttonText
        textView.maxLines = 1
        textView.setTextColor(Color.WHITE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.setShadowLayer(3f, 0f, 0.5f, Color.parseColor("#4D000000"))
        addFansButton.addView(textView)

        addFansButton.orientation = HORIZONTAL
        addFansButton.gravity = Gravity.CENTER
        addFansButton.setPadding(dp2px(16), 0, dp2px(16), 0)

        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.cornerRadius = fansViewHeight * 0.5F
        shape.setColor(FANS_BUTTON_BACKGROUND)
        // The border width comes from the fans info in dp. The colour falls back to the default of
        // 0, which as an ARGB int is fully transparent.
        shape.setStroke(
                dp2px(fansInfo.borderWidth).toInt(),
                SplashAdUtils.getOrDefaultColor(fansInfo.borderColor, 0)
        )
        addFansButton.background = shape

        addFansButton.layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, fansViewHeight
        ).also {
            // Leaves a 16 dp gap between the pill and the ad button.
            it.rightMargin = dp2px(16)
        }
        addView(addFansButton)
        addFansButton.asAccessibilityNode(fansInfo.buttonText)
    }

    fun setOnFansButtonTouchListener(onTouch: View.OnTouchListener) {
        addFansButton.setOnTouchListener(onTouch)
    }

    override fun getAnchorView(): View = adButton

    /**
     * Level ERROR makes Kotlin calls fail to compile, and any call that still arrives sets
     * HORIZONTAL whatever value it passes.
     */
    @Deprecated("hidden", ReplaceWith(""), DeprecationLevel.ERROR)
    override fun setOrientation(orientation: Int) {
        super.setOrientation(HORIZONTAL)
    }
}
