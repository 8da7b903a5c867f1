package com.bytedance.awemeopen.export.api.util

import android.graphics.Color

/** Colour values of the card configs: "#RRGGBB", "#AARRGGBB" or a colour name; an empty or bad value is 0 (transparent). */
object ColorResolver {
    @JvmStatic
    fun parseColor(color: String?): Int = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        0
    }

    /** The other name callers use for parseColor. */
    @JvmStatic
    fun resolve(color: String?): Int = parseColor(color)
}
