package com.evsaria.android.uikit.base

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.evsaria.android.utils.ContextSupplier

/**
 * Colours given by the server as strings ("#RRGGBB", "#AARRGGBB", names Color knows), and
 * whether a colour is light (so dark text/status-bar content goes on it).
 */
object ColorUtil {

    /** Perceived brightness (ITU-R BT.601 weights) of at least half counts as light. */
    fun isLightColor(color: Int): Boolean {
        val brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0
        return brightness >= 0.5
    }

    /** The colour, or transparent (0) when the string is empty or not a colour. */
    fun parseColor(color: String?): Int = parseOrNull(color) ?: Color.TRANSPARENT

    /** The colour, or the colour resource defaultColorRes when the string is empty or not a colour. */
    fun parseColor(color: String?, @ColorRes defaultColorRes: Int): Int =
        parseOrNull(color) ?: ContextCompat.getColor(ContextSupplier.getApplicationContext(), defaultColorRes)

    private fun parseOrNull(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        val text = color.trim().let { if (it.startsWith("#") || (it.all { c -> c.isLetter() } && !((it.length == 6 || it.length == 8) && it.all { c -> c in "abcdefABCDEF" }))) it else "#$it" }
        return try {
            Color.parseColor(text)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
