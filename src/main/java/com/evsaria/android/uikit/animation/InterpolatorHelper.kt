package com.evsaria.android.uikit.animation

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/** Shared interpolators for the app's view animations. */
object InterpolatorHelper {
    private val linear = LinearInterpolator()

    @JvmStatic
    fun getLinearInterpolator(): Interpolator = linear
}
