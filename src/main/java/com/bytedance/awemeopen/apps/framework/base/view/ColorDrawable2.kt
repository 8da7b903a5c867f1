package com.bytedance.awemeopen.apps.framework.base.view

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils

/**
 * A colour mask drawn at a fixed alpha (0..1 of the colour's own alpha). updateColor / setColor
 * with animate set fade from the current colour to the new one; without it the colour is set at once.
 */
class ColorDrawable2 @JvmOverloads constructor(color: Int, private val maskAlpha: Float = 1f) : ColorDrawable() {

    private var animator: ValueAnimator? = null
    private var current = color

    init {
        super.setColor(withMaskAlpha(color))
    }

    private fun withMaskAlpha(color: Int): Int {
        val alpha = (android.graphics.Color.alpha(color) * maskAlpha).toInt().coerceIn(0, 255)
        return ColorUtils.setAlphaComponent(color, alpha)
    }

    fun updateColor(color: Int, animate: Boolean) {
        animator?.cancel()
        val from = current
        current = color
        if (!animate || from == color) {
            super.setColor(withMaskAlpha(color))
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener {
                val mixed = ColorUtils.blendARGB(from, color, it.animatedValue as Float)
                super@ColorDrawable2.setColor(withMaskAlpha(mixed))
            }
            start()
        }
    }

    fun setColor(color: Int, enableAlpha: Boolean) = updateColor(color, enableAlpha)
}
