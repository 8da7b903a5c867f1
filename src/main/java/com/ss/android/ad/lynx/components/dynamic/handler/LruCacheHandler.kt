/*
 * Serves template bytes from ComponentDataLruCache when an entry exists for the URL.
 */
package com.ss.android.ad.lynx.components.dynamic.handler

import com.ss.android.ad.lynx.components.dynamic.ComponentDataLruCache

class LruCacheHandler: AbsComponentDataHandler() {

    /**
     * Requires a non-empty URL and a non-empty cached entry, and memory caching must not be
     * disabled. Null params also fail the last check.
     */
    override fun canHandle(): Boolean {
        return !params?.sUrl.isNullOrEmpty()
            && ComponentDataLruCache.getDataFromUrl(params?.sUrl)?.isNotEmpty() == true
            && params?.disableComponentMemoryCache == false
    }

    override fun doHandle(): ByteArray? {
        return ComponentDataLruCache.getDataFromUrl(params?.sUrl)
    }
}
