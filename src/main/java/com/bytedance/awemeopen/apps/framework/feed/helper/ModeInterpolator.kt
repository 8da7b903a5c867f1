package com.bytedance.awemeopen.apps.framework.feed.helper

import android.view.animation.Interpolator
import kotlin.math.pow

/**
 * Ease-out curve of the given order: 1 - (1 - t)^order (order 9 starts fast and settles slowly,
 * as the long-press speed badge does).
 */
class ModeInterpolator(private val order: Int) : Interpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input).pow(order)
}
