/*
 * Converts a packed color int to a six-digit lowercase RGB hex string, dropping alpha and padding
 * each channel to two digits, so red 10 gives "0a".
 */
package com.evsaria.android.superb.m_ad.util

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorHexUtils {
    fun colorToHex(@ColorInt color: Int): String {
        val red = Integer.toHexString(Color.red(color))
        val green = Integer.toHexString(Color.green(color))
        val blue = Integer.toHexString(Color.blue(color))
        return padHex(red) + padHex(green) + padHex(blue)
    }

    private fun padHex(s: String): String {
        return if (s.length == 1) "0$s" else s
    }
}
