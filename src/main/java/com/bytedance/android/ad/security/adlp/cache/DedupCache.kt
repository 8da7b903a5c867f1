/*
 * Remembers non-empty string keys in a concurrent map so callers can check whether a key was seen
 * before; null or empty keys are never stored and never reported as seen.
 */
package com.bytedance.android.ad.security.adlp.cache

import java.util.concurrent.ConcurrentHashMap

internal object DedupCache {

    private val seen = ConcurrentHashMap<String, Boolean>()

    fun isRecorded(key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        // Start over once 10 keys are held
        if (seen.size >= 10) seen.clear()
        return seen.containsKey(key)
    }

    fun record(key: String?) {
        if (key.isNullOrEmpty()) return
        seen[key] = true
    }

}
