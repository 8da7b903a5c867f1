package com.bytedance.upc.cache.store

import java.util.concurrent.ConcurrentHashMap

/**
 * The privacy center's cache of device identifiers (device id, android id...), read instead of
 * asking the system again. A restriction, while set, means no identifier may be read at all.
 */
object UpcCacheStore {
    private val values = ConcurrentHashMap<String, String>()

    @Volatile
    private var restriction: Any? = null

    @JvmStatic
    fun getRestriction(): Any? = restriction

    @JvmStatic
    fun setRestriction(value: Any?) {
        restriction = value
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = values[key] ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }
}
