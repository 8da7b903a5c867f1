/*
 * Eases toward 1 along an exponentially decaying sine, overshooting and then settling, with factor
 * setting the oscillation period.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        // The end points are returned unchanged
        if (input == 0f || input == 1f) {
            return input
        }
        // With factor 0.4 at input 0.5, the sine argument is 2π, so the result is exactly 1.
        return (2.0.pow(-10.0 * input) * sin((input - factor / 4.0) * (2 * Math.PI) / factor) + 1.0f).toFloat()
    }
}
