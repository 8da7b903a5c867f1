package com.bytedance.upc.cache.c

import com.bytedance.upc.cache.record.CacheRecorder

/**
 * Called by the app under this name when it read an identifier itself: records it.
 */
object a_10 {
    @JvmStatic
    fun c(type: String, value: String) {
        CacheRecorder.record(type, value)
    }
}
