/*
 * Holds one batch of preloaded feed items together with the time it was saved. Every method is
 * synchronized on the instance, so a save and a take never interleave. A batch can be taken only
 * once, and its age is checked against two separate thresholds read from the manager's config.
 */
package com.bytedance.awemeopen.domain.feed.preload.feedlist

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class FeedListCache {

    private var cacheTimeMillis: Long = 0

    private val cachedFeeds = mutableListOf<Aweme>()

    @Synchronized
    fun saveFeeds(data: List<Aweme>) {
        // elapsedRealtime is a monotonic clock, so changes to the wall clock do not change the
        // batch's age.
        cacheTimeMillis = SystemClock.elapsedRealtime()
        cachedFeeds.clear()
        cachedFeeds.addAll(data)
    }

    @Synchronized
    fun takeFeeds(): List<Aweme> = mutableListOf<Aweme>().apply {
        addAll(cachedFeeds)
        cachedFeeds.clear()
        // A zero timestamp means there is no batch; both checks below treat it that way.
        cacheTimeMillis = 0
    }

    @Synchronized
    fun isExpired(): Boolean {
        if (cachedFeeds.isEmpty()) {
            return true
        }
        if (cacheTimeMillis <= 0) {
            return true
        }
        val expireMillis: Long = FeedListPreloadManager.preloadConfig.expireMillis
        // With expireMillis 60000, a batch saved at 10000 and checked at 75000 is 65000 old, which
        // is over the limit, so the batch is expired.
        return SystemClock.elapsedRealtime() - cacheTimeMillis > expireMillis
    }

    @Synchronized
    fun isUsable(): Boolean {
        if (cachedFeeds.isEmpty()) {
            return false
        }
        if (cacheTimeMillis <= 0) {
            return false
        }
        val usableMillis: Long = FeedListPreloadManager.preloadConfig.usableMillis
        return SystemClock.elapsedRealtime() - cacheTimeMillis <= usableMillis
    }
}
