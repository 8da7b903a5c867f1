/*
 * Builds PerfTracker instances that log to the shared PerfLogger sink, giving each a fresh random
 * UUID session ID unless the caller supplies one.
 */
package com.bytedance.android.ad.rifle.perf

import java.util.UUID

object PerfTrackerFactory {

    private var logger: PerfLogSink = PerfLogger

    fun createTracker(
            adId: Long,
            logExtra: String?,
            url: String,
            sessionID: String = UUID.randomUUID().toString()
    ): PerfTracker {
        val tracker = PerfTracker(adId, logExtra, url, sessionID)
        tracker.logger = logger
        return tracker
    }
}
