package com.evsaria.superb.video.dependency

import android.view.View

/**
 * What a video feed page does when one of its cells leaves: the cell was dismissed ("not
 * interested") or removed, so the page moves its playback on to the next video. A page that plays
 * one video (an ad's landing page) starts and stops its auto play and tells its player view and
 * whether the video has finished.
 */
interface VideoPlaybackDependency {
    fun playNextVideo() {}

    /** Stops the page's playing video (e.g. while a menu over it is open). */
    fun stopPlayback() {}

    fun onCellDismissed() {
        playNextVideo()
    }

    fun onCellRemoved() {
        onCellDismissed()
    }

    fun onDismiss() {
        onCellDismissed()
    }

    fun startAutoPlay() {}

    fun stopAutoPlay() {}

    fun getPlayerView(): View? = null

    fun isFinished(): Boolean = false
}
