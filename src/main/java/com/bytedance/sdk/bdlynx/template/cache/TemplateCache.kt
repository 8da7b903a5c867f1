/*
 * Keeps at most 16 loaded templates keyed by string, evicting the least recently used entry once a
 * seventeenth is added.
 */
package com.bytedance.sdk.bdlynx.template.cache

import android.annotation.SuppressLint
import android.util.LruCache

import com.bytedance.sdk.bdlynx.template.provider.core.LoadedTemplate

/** :nodoc: */
@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
class TemplateCache() {

    // maximum number of cached templates
    private val capacity = 16

    // the cache
    private val cache = LruCache<String, LoadedTemplate>(capacity)

    /**
     * Returns null on a miss, and a hit marks the entry as most recently used.
     */
    fun get(cacheKey: String): LoadedTemplate? {
        return cache.get(cacheKey)
    }

    /**
     * Putting an existing key replaces its template.
     */
    fun put(cacheKey: String, value: LoadedTemplate) {
        cache.put(cacheKey, value)
    }

}
