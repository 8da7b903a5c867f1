/*
 * Measures in memory the time between duration requests, and keeps the last duration marked on
 * exit in preferences.
 */
package com.ss.android.excitingvideo.feature

import com.ss.android.excitingvideo.utils.preference.DefaultPreference

internal object WatchAdDurationUtils {

    const val TAG = "watch_reward_ad_duration"

    private var lastRequestTime: Long? = null

    private var lastWatchAdDurationCache: Long? = null

    /**
     * The first call in a process reads the stored value, which is 0 if none is stored. Later
     * calls return the duration marked on exit if there is one, or else the time since the
     * previous call. Every call restarts the timer and drops the mark: with a request at 0 ms and
     * an exit at 30,000 ms, the next request returns 30,000.
     */
    fun getLastWatchAdDurationMillis(): Long? {
        val now = System.currentTimeMillis()
        val lastTime = lastRequestTime
        val result = when {
            lastTime == null -> getLastWatchAdDurationFromStorage()
            lastWatchAdDurationCache == null -> if (lastTime != null) now - lastTime else null
            else -> lastWatchAdDurationCache
        }
        this.lastRequestTime = now
        this.lastWatchAdDurationCache = null
        return result
    }

    fun markLastWatchAdDurationOnExit() {
        lastRequestTime?.let {
            val duration = System.currentTimeMillis() - it
            // A duration that is zero or less, such as after the clock moves back, is neither
            // cached nor stored.
            if (duration > 0) {
                lastWatchAdDurationCache = duration
                saveLastWatchAdDurationToStorage(duration)
            }
        }
    }

    private fun saveLastWatchAdDurationToStorage(duration: Long?) {
        if (duration != null) {
            DefaultPreference.saveString(TAG, "$duration")
        }
    }

    private fun getLastWatchAdDurationFromStorage(): Long? {
        return DefaultPreference.getString(TAG, "0")?.toLong()
    }
}
