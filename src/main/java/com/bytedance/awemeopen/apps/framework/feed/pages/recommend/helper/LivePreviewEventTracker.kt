/*
 * Reports live-preview events through AosEventReporter. Stay time builds up like a stopwatch:
 * startTimer marks a start, and reportDrawEvent adds the time since the last mark, sends the total
 * as a live-stay event and clears it. reportClickEvent sends a live-switch event and does not
 * touch the timer.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.SystemClock
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.servicesapi.livepreview.LiveInfo2

class LivePreviewEventTracker {

    private var startTime = 0L
    private var accumulatedTime = 0L

    fun reportDrawEvent(liveInfo: LiveInfo2?, source: String?) {
        accumulateElapsed()
        // When there is no positive time nothing is sent, but the start mark has still moved to
        // now, so the next report counts from this call.
        if (accumulatedTime <= 0) return

        // Null liveInfo fields or a null source are sent as empty strings. ownerId, sourceId and
        // streamId go through toString.
        AosEventReporter.reportLiveStay(
            "draw_video_WITHIN_tt_video_immerse",
            "live_cell",
            "click",
            liveInfo?.roomId() ?: "",
            liveInfo?.ownerId?.toString() ?: "",
            source ?: "",
            liveInfo?.sourceId?.toString() ?: "",
            liveInfo?.streamId?.toString() ?: "",
            "sdk_video",
            accumulatedTime
        )
        resetAccumulatedTime()
    }

    fun reportClickEvent(sceneId: String, liveInfo: LiveInfo2?, source: String?) {

            AosEventReporter.reportLiveSwitch("draw_video_WITHIN_tt_video_immerse", "live_cell",
                    "click", sceneId, "live_cell", "draw",
                    liveInfo?.roomId() ?: "", liveInfo?.ownerId?.toString() ?: "", "",
                    source ?: "", liveInfo?.sourceId?.toString() ?: "",
                    liveInfo?.streamId?.toString() ?: "", "sdk_video")
    }

    fun resetAccumulatedTime() {
        accumulatedTime = 0L
    }

    /**
     * Example: with a start of 2000 ms, a call at 5000 ms adds 3000 and moves the start to 5000.
     * An elapsed time of zero or less adds nothing.
     */
    private fun accumulateElapsed() {
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - startTime
        if (elapsed > 0) {
            accumulatedTime += elapsed
        }
        startTime = SystemClock.elapsedRealtime()
    }

    fun startTimer() {
        startTime = SystemClock.elapsedRealtime()
    }
}
