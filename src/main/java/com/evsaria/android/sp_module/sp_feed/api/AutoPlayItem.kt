package com.evsaria.android.sp_module.sp_feed.api

import android.graphics.Rect

/**
 * A list card that can play its video by itself while it is on screen (the big video card). The
 * auto-play logic asks it where it is and whether it may play, and tells it when play starts,
 * ends or fails; exposure timing restarts when the card comes back.
 */
interface AutoPlayItem {
    /** Re-applies the card's play state when it becomes visible again. */
    fun resetExposureTimer()

    fun onPlayStart()

    /** Whether the card reported its exposure itself. */
    fun reportExposure(): Boolean

    fun onPlayEnd()

    fun onPlayError()

    /** Called when the card leaves its grid slot; stops its video. */
    fun fillGridPosition()

    /** Whether a show report should be scheduled for the card. */
    fun scheduleShowReport(): Boolean

    /** Fills rect with the card's visible area; false when nothing of it is visible. */
    fun isGlobalVisible(rect: Rect): Boolean

    fun getViewHeight(): Int

    fun canAutoPlay(): Boolean

    fun isPlayerReady(): Boolean

    fun isFullscreen(): Boolean
}
