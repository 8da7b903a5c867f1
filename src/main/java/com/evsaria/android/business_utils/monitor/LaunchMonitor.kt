package com.evsaria.android.business_utils.monitor

import android.os.SystemClock

/**
 * Times a cold launch as the user sees it: from the first activity's creation (ForegroundMonitor)
 * until the feed has finished its first show (BaseFeedFragment). Reported once per process, with
 * whether the feed came up with data.
 */
object LaunchMonitor {
    private const val EVENT_LAUNCH_TO_FEED = "launch_to_feed_show"

    private var launchStartTime = 0L
    private var coldStart = false
    private var feedShown = false
    private var reported = false

    @JvmStatic
    fun onActivityCreated(isFromColdStart: Boolean) {
        if (isFromColdStart && launchStartTime == 0L) {
            coldStart = true
            launchStartTime = SystemClock.uptimeMillis()
        }
    }

    @JvmStatic
    fun onFeedShowSuccess() {
        feedShown = true
    }

    @JvmStatic
    fun onFeedShowEnd() {
        if (!coldStart || reported) {
            return
        }
        reported = true
        val duration = SystemClock.uptimeMillis() - launchStartTime
        MonitorHelper.monitorDuration(EVENT_LAUNCH_TO_FEED, duration, mapOf("feed_success" to feedShown))
    }
}
