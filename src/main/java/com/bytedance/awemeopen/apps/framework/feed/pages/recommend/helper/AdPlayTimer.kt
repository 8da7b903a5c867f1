/*
 * Measures elapsed play time with the monotonic SystemClock.elapsedRealtime clock: startTimer
 * marks a start, and takeAccumulatedTime adds the time since the last mark, hands back the total
 * and clears it, so each span is reported once.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme

class AdPlayTimer {
    private val logTag = "FitContainerAdEventReco"
    private var startTime = 0L
    private var accumulatedTime = 0L

    fun onItemBound(aweme: Aweme) {
    }

    fun onItemUnbound(aweme: Aweme, tag: String?) {
    }

    /**
     * Example: startTimer at 1000 ms and a call at 4000 ms returns 3000, and the next span counts
     * from 4000.
     */
    fun takeAccumulatedTime(aweme:Aweme, tag: String?): Long {
        accumulateElapsed()
        val timeSnapshot = accumulatedTime
        // A total of zero or less returns 0 and leaves the stored value alone, though the start
        // mark has already moved to now.
        if (timeSnapshot <= 0) {
            return 0L
        }
        resetAccumulatedTime()
        return timeSnapshot
    }

    fun resetAccumulatedTime() {
        accumulatedTime = 0L
    }

    private fun accumulateElapsed() {
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - startTime
        if (elapsed > 0) {
            accumulatedTime += elapsed
        }
        startTime = SystemClock.elapsedRealtime()
    }

    fun startTimer() { startTime = SystemClock.elapsedRealtime() }
}
