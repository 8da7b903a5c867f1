/*
 * Measures one interval on the elapsedRealtime clock, from startTiming to reportDuration, and
 * sends it with the caller's params as a feed_leave_duration event. Because this is a singleton,
 * the start time is shared across the whole process.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.common.event.EventReporter

object FeedLeaveTimer {

    var count = 0

    private var startTime = -1L

    fun reset() {
        count = 0
        startTime = -1L
    }

    fun startTiming() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun reportDuration(reportParamsMap: MutableMap<String, Any>) {
        if (startTime > 0) {
            val duration = SystemClock.elapsedRealtime() - startTime
            if (duration > 0) {
                reportParamsMap["duration"] = duration
                ServiceLocator.get(EventReporter::class.java)
                    .reportEventWithParams(
                        "feed_leave_duration",
                        reportParamsMap
                    )
            }
            // Clearing the start means a second report without a new startTiming sends nothing.
            startTime = -1L
        }
    }
}
