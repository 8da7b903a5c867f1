/*
 * Carries one feed fetch's list key, parameters, preload flag, cache miss reason and start time
 * into FeedFetcher.
 */
package com.evsaria.android.sp_module.sp_feed.model

import android.os.SystemClock

data class FeedRequest(
    val listKey: String,
    val params: Map<String, String>?,
    val isPreload: Boolean,
    val cacheMissReason: Int /* 0：未命中缓存，1：缓存过期，2：请求失败 */ = 0,
    private val requestElapsedTime: Long = SystemClock.elapsedRealtime()
) {
    companion object
}
