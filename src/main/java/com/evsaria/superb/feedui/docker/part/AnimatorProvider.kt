/*
 * Each call builds a new ValueAnimator running from 0 to 1 over 500 ms with accelerate-decelerate
 * easing.
 */
package com.evsaria.superb.feedui.docker.part

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

object AnimatorProvider : () -> ValueAnimator {
    override fun invoke(): ValueAnimator {
        return ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

}
