package com.bytedance.android.ad.rifle.perf

/**
 * Logs how long it took until the kit finished loading for the tracker's session.
 */
internal class KitSuccessLogger(
        private val tracker: PerfTracker
): (Long) -> Unit {

    /**
     * The caller supplies the duration. This only logs and stores nothing in the tracker.
     */
    override fun invoke(duration: Long) {
        tracker.logger?.info("RifleAd", "onLoadKitSuccess           :: [duration = $duration] " +
                "[sessionID = ${tracker.sessionID}]")
    }
}
