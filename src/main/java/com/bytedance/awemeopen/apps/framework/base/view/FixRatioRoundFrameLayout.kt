/*
 * Clips a RatioFrameLayout to rounded corners on Lollipop and later. Setting a radius turns on
 * outline clipping and gives the view an outline provider. The provider caps the corner at just
 * over half the shorter side, so large radii produce a pill or circle; older versions only store
 * the value.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Outline
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.min

class FixRatioRoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RatioFrameLayout(context, attrs, defStyleAttr) {

    private var outlineProvider: RoundOutlineProvider? = null

    /**
     * 圆角大小
     */
    private var radius = 0f

    /**
     * 设置圆角大小
     * @param radius 圆角的半径，为大于等于0的浮点数
     */
    fun setRadius(radius: Float) {
        // Negative radii are ignored and the current corner stays as it is.
        if (radius < 0) {
            return
        }
        // The starting radius is 0, so setRadius(0) on a fresh view changes nothing and never
        // enables clipping.
        if (this.radius != radius) {
            this.radius = radius
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!clipToOutline) {
                    clipToOutline = true
                }
                outlineProvider?.setRadius(radius)
                setOutlineProvider(outlineProvider)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            outlineProvider = RoundOutlineProvider()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class RoundOutlineProvider : ViewOutlineProvider() {

        /**
         * 圆角大小
         */
        private var radius = 0f

        /**
         * 设置圆角大小
         * @param radius 圆角的半径，为大于等于0的浮点数
         */
        fun setRadius(radius: Float) {
            this.radius = radius
        }

        override fun getOutline(view: View, outline: Outline) {
            // Integer half of the shorter side plus one: a 200x100 view gives 51, so a requested
            // radius of 80 is drawn as 51 while 20 stays 20.
            val radius = min(view.width, view.height) / 2 + 1
            outline.setRoundRect(
                0, 0, view.width, view.height,
                min(radius.toFloat(), this.radius)
            )
        }
    }
}
