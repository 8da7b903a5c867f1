// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.util.ColorParser): the colours page parameters
// carry ("ff0000", "#f00", "#80ff0000") turned into colour ints.
package com.bytedance.sdk.ttlynx.container.util

import android.graphics.Color

object ColorParser {
    /** Trims the value and puts a leading '#' on it. */
    @JvmStatic
    fun normalize(color: String): String {
        val trimmed = color.trim()
        return if (trimmed.startsWith("#")) trimmed else "#$trimmed"
    }

    /** Expands the short forms #RGB and #ARGB to #RRGGBB and #AARRGGBB. */
    @JvmStatic
    fun expand(color: String): String {
        val digits = color.removePrefix("#")
        if (digits.length != 3 && digits.length != 4) return color
        val sb = StringBuilder("#")
        digits.forEach { sb.append(it).append(it) }
        return sb.toString()
    }

    /** The colour int of a #RRGGBB or #AARRGGBB value; transparent when it can't be read. */
    @JvmStatic
    fun toColorInt(color: String): Int = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        Color.TRANSPARENT
    }
}
