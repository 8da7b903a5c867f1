package com.bytedance.upc.cache.record

import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers, per identifier type (DEVICE_ID, ANDROID_ID...), the last value the app read, so the
 * privacy center can tell which identifiers were used.
 */
object CacheRecorder {
    private val records = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun record(type: String, value: String) {
        records[type] = value
    }

    @JvmStatic
    fun get(type: String): String? = records[type]
}
