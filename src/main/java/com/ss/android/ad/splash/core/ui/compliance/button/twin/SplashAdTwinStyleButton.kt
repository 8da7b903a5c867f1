/*
 * Shows two compliance ad buttons side by side with equal width, separated by a 12dp gap. bindData
 * builds one button for each side of a TwinButtonArea. Every click goes to the single stored
 * listener, which receives the touch point, the jump info generated from that side's click area,
 * and the label "left" or "right". The listener field is read at click time, so it can be set
 * before or after bindData.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.twin

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import com.ss.android.ad.splash.core.model.SplashAdComplianceArea
import com.ss.android.ad.splash.core.ui.compliance.button.normal.NormalAdButton
import com.ss.android.ad.splash.utils.dp2px
import com.ss.android.ad.splash.utils.onClick
import com.ss.android.ad.splashapi.core.model.SplashAdClickArea
import com.ss.android.ad.splashapi.core.model.SplashAdJumpUrlInfo

/**
 * @Description: 双按钮
 */
class SplashAdTwinStyleButton(context: Context) : LinearLayout(context) {

    /**
     * Stays null until setOnButtonClickListener is called; clicks before then are ignored.
     */
    private var onClick: ((clickPoint: PointF,
        clickInfo: SplashAdJumpUrlInfo,
        adExtra: String) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOnButtonClickListener(onClick: (clickPoint: PointF,
                                           clickInfo: SplashAdJumpUrlInfo,
                                           adExtra: String) -> Unit) {
        this.onClick = onClick
    }

    /**
     * Invalid data leaves the layout empty. Each valid call appends another pair of buttons plus a
     * spacer.
     */
    fun bindData(doubleArea: SplashAdComplianceArea.TwinButtonArea) {
        if (!doubleArea.isDataValid()) {
            return
        }

        val leftButton = attachButton(doubleArea.left, "left")
        val rightButton = attachButton(doubleArea.right, "right")

        addView(leftButton)
        // The spacer is 12dp wide and 1px tall, so it adds only horizontal separation.
        addView(Space(context), LayoutParams(dp2px(12), 1))
        addView(rightButton)
    }

    private fun attachButton(clickArea: SplashAdClickArea, adExtra: String): NormalAdButton {
        return NormalButton(context).apply {
            bindData(clickArea)

            // Zero width with weight 1 on both buttons splits the remaining width evenly.
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
            }

            // Click info is generated from clickArea on each click, not cached at bind time.
            onClick { x, y ->
                onClick?.invoke(PointF(x.toFloat(), y.toFloat()), clickArea.generateAdUrlInfo(), adExtra)
            }
        }
    }

    /**
     * Uses fixed 20dp horizontal and 18dp vertical spacing and skips the icon, so each button
     * shows only its title.
     */
    private class NormalButton(context: Context) : NormalAdButton(context) {

        private val horizontalSpace = dp2px(20)
        private val verticalSpace = dp2px(18)

        override fun getHorizontalSpace() = horizontalSpace

        override fun getVerticalSpace() = verticalSpace

        override fun initTitle(clickArea: SplashAdClickArea) {
            super.initTitle(clickArea)

            // The title is centered, 15dp, and truncated with an ellipsis to fit the half-width
            // button.
            titleTv.run {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                setShadowLayer(2f, 0f, 0f, (0xd9 shl 24))
                ellipsize = TextUtils.TruncateAt.END
                gravity = Gravity.CENTER
            }
        }

        override fun initIcon(clickArea: SplashAdClickArea) {
            // do nothing
        }
    }
}
