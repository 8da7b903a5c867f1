package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * Spring easing: overshoots the end and settles, damped by the given factor (larger settles
 * faster). f(0) = 0 and f(1) ≈ 1.
 */
class SpringInterpolator(private val factor: Float) : Interpolator {

    override fun getInterpolation(input: Float): Float {
        if (input <= 0f) return 0f
        if (input >= 1f) return 1f
        val x = input.toDouble()
        val period = 0.4
        return (2.0.pow(-10 * x / (factor / 4.0)) * sin((x - period / 4) * (2 * PI) / period) + 1).toFloat()
    }
}
