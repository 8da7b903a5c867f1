/*
 * Interpolates each coordinate of a pair linearly: fraction 0.25 from (0, 0) to (100, 40) gives
 * (25, 10).
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.animation.TypeEvaluator

/**
 * 位置 Evaluator
 */
object PairEvaluator : TypeEvaluator<Pair<Float, Float>> {
    override fun evaluate(
        fraction: Float,
        startValue: Pair<Float, Float>?,
        endValue: Pair<Float, Float>?
    ): Pair<Float, Float> {
        // A null endpoint yields (0, 0) instead of throwing.
        if (startValue == null || endValue == null)
            return Pair(0f, 0f)
        val x = startValue.first + fraction * (endValue.first - startValue.first)
        val y = startValue.second + fraction * (endValue.second - startValue.second)
        return Pair(x, y)
    }
}
