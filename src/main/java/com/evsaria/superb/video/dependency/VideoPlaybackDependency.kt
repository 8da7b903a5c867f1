package com.evsaria.superb.video.dependency

/**
 * What a video feed page does when one of its cells leaves: the cell was dismissed ("not
 * interested") or removed, so the page moves its playback on to the next video.
 */
interface VideoPlaybackDependency {
    fun playNextVideo()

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
}
