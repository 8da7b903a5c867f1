package com.bytedance.awemeopen.apps.framework.feed.helper

import kotlin.math.abs

/**
 * Values within 0.001 match, so 1.0 equals 1.0005.
 */
fun floatEquals(a: Float, b: Float): Boolean {
    return abs(a - b) < 0.001f
}

/**
 * Returns the first near-equal position, or -1.
 */
fun Collection<Float>.floatIndexOf(value: Float): Int {
    var index = 0
    for (item in this) {
        if (floatEquals(value, item)) {
            return index
        }
        index++
    }
    return -1
}
