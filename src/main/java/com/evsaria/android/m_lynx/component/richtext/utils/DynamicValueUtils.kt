package com.evsaria.android.m_lynx.component.richtext.utils

import com.lynx.react.bridge.Dynamic
import com.lynx.react.bridge.ReadableType

/**
 * Checks on the Dynamic values that Lynx props carry.
 */
object DynamicValueUtils {
    /** Whether value holds a number (int, long or floating). */
    @JvmStatic
    fun isNumber(value: Dynamic?): Boolean {
        val type = value?.type ?: return false
        return type == ReadableType.Int || type == ReadableType.Long || type == ReadableType.Number
    }

    /** Whether value is a number usable as a size: finite and not negative. */
    @JvmStatic
    fun isValid(value: Dynamic?): Boolean {
        if (value == null || value.isNull || !isNumber(value)) return false
        val number = value.asDouble()
        return !number.isNaN() && !number.isInfinite() && number >= 0
    }
}
