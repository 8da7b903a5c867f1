package com.evsaria.superb.feedui.repo

import android.os.SystemClock

/**
 * Feed-wide repository state shared by the feed pages: when a feed page was last hidden (its list
 * may be stale after a long absence; the uptime in ms, 0 if never hidden).
 */
object FeedRepoManager {
    @Volatile
    @JvmStatic
    var lastInvisibleTime = 0L
        private set

    @JvmStatic
    fun onFeedInvisible() {
        lastInvisibleTime = SystemClock.uptimeMillis()
    }
}
