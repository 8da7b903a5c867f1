/*
 * Callback that, given a duration, stores the throwable's message as the tracker's error message
 * and logs a resource-load failure warning.
 */
package com.bytedance.android.ad.rifle.perf

internal class ResFailLogger(
        private val tracker: PerfTracker,
        private val e: Throwable
) : (Long) -> Unit {
    override fun invoke(duration: Long) {
        tracker.errorMsg = e.message
        tracker.logger?.warn("RifleAd", "onLoadResFail              :: [duration = $duration] " +
                "[error = ${e.message}] " +
                "[sessionID = ${tracker.sessionID}]")
    }
}
