/*
 * Keeps strings in one process-wide HashMap held by a singleton object. put skips null values and
 * null or empty keys, and get returns an empty string for such keys and for misses.
 */
package com.evsaria.android.m_lynx.data

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Lynx 本地 String 缓存
 */
object LynxStringCache {

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
    private val cache: HashMap<String, String> = HashMap()

    fun put(key: String?, value: String?) {
        if (PatchProxy.proxy(arrayOf(key, value), this, quickRedirect, false, 15573).isSupported) return
        if (value == null || key.isNullOrEmpty()) return
        cache[key] = value
    }

    fun get(key: String?): String {
        val result = PatchProxy.proxy(arrayOf(key), this, quickRedirect, false, 15572)
        if (result.isSupported) {
            return result.result as String
        }
        // A stored empty string and a missing key both come back as "".
        return if (key.isNullOrEmpty()) "" else cache[key] ?: ""
    }
}
