/*
 * A process-wide LRU cache of component bytes keyed by url, limited to 8 MiB in total because
 * sizeOf counts each array's length.
 */
package com.ss.android.ad.lynx.components.dynamic

import android.util.LruCache

/** Memory cache of dynamic component data by url, bounded by bytes held. */
object ComponentDataLruCache {
    private const val MAX_BYTES = 8 * 1024 * 1024

    private val cache = object : LruCache<String, ByteArray>(MAX_BYTES) {
        override fun sizeOf(key: String, value: ByteArray): Int = value.size
    }

    fun getDataFromUrl(url: String?): ByteArray? {
        if (url.isNullOrEmpty()) return null
        return cache.get(url)
    }

    fun putDataByUrl(url: String?, data: ByteArray?) {
        // Null or empty urls and null data are dropped silently.
        if (url.isNullOrEmpty() || data == null) return
        cache.put(url, data)
    }
}
