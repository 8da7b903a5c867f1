package com.bytedance.awemeopen.apps.framework.feed.helper

import kotlin.math.abs

object FloatUtils {

    /** Index of the first entry within 0.0001 of [value], or -1. */
    @JvmStatic
    fun floatIndexOf(values: List<Float>, value: Float): Int {
        values.forEachIndexed { i, v -> if (abs(v - value) < 0.0001f) return i }
        return -1
    }
}
