/*
 * Supplies the primary, text, accent and hint colours as ARGB ints parsed from hex strings held in
 * private fields. Each getter passes its string and a hard-coded fallback to parseColorOrDefault,
 * so a blank or malformed value gives the fallback instead of an exception. The hotfix proxy may
 * supply any of these results first.
 */
package com.evsaria.android.utils

import android.graphics.Color
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 主/次色相关逻辑的封装类
 */
object ColorConfig {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    private var PRIMARY_COLOR: String = "#ff6880"

    private var TEXT_COLOR: String = "#333333"

    private var ACCENT_COLOR: String = "#ff6880"

    private var HINT_COLOR: String = "#999999"

    /**
     * Backs the read-only isEnabled property; it starts true and nothing in this object assigns
     * it.
     */
    private var mIsColorEnable: Boolean = true

    val isEnabled: Boolean
        get() = mIsColorEnable

    fun getPrimaryColor(): Int {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30654)
        if (result.isSupported) {
            return result.result as Int
        }
        return parseColorOrDefault(PRIMARY_COLOR, "#ff6880")
    }

    fun getTextColor(): Int {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30658)
        if (result.isSupported) {
            return result.result as Int
        }
        return parseColorOrDefault(TEXT_COLOR, "#333333")
    }

    fun getAccentColor(): Int {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30653)
        if (result.isSupported) {
            return result.result as Int
        }
        return parseColorOrDefault(ACCENT_COLOR, "#ff6880")
    }

    fun getHintColor(): Int {
        val result = PatchProxy.proxy(emptyArray<Any>(), this, patchRedirect, false, 30657)
        if (result.isSupported) {
            return result.result as Int
        }
        return parseColorOrDefault(HINT_COLOR, "#999999")
    }

    /**
     * An empty string skips parsing. Otherwise a Color.parseColor failure, for example on "#12",
     * is caught and the fallback is parsed instead, such as "#999999" for hints. The fallback
     * itself is parsed without a guard, so it must be a valid colour string.
     */
    private fun parseColorOrDefault(color: String, defaultColor: String): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(color, defaultColor), this, patchRedirect, false, 30656)
        if (result.isSupported) {
            return result.result as Int
        }
        if (color.isEmpty()) {
            return Color.parseColor(defaultColor)
        }
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.parseColor(defaultColor)
        }
    }
}
