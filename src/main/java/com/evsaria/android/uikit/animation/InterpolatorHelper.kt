package com.evsaria.android.uikit.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/** Shared interpolators for the app's view animations. */
object InterpolatorHelper {
    private val linear = LinearInterpolator()

    @JvmStatic
    fun getLinearInterpolator(): Interpolator = linear

    /** A pop: a spring settling on 1, damping 8 and angular frequency 20 (1 - e^(-8t)cos(20t)). */
    private val pop_8_20 = Interpolator { t -> if (t >= 1f) 1f else (1 - Math.exp(-8.0 * t) * Math.cos(20.0 * t)).toFloat() }

    /** Cubic ease-out: fast start, slow end (1 - (1 - t)^3). */
    private val cubicEaseOut = Interpolator { t -> 1 - (1 - t) * (1 - t) * (1 - t) }

    /** Quadratic ease-in: slow start (t^2). */
    private val quadEaseIn = Interpolator { t -> t * t }

    @JvmStatic
    fun getPopInterpolator_8_20(): Interpolator = pop_8_20

    @JvmStatic
    fun getCubicEaseOutInterpolator(): Interpolator = cubicEaseOut

    @JvmStatic
    fun getQuadEaseInInterpolator(): Interpolator = quadEaseIn
}
