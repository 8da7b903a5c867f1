package com.evsaria.android.supvideoview.listener

/**
 * Progress as position and duration, playing toggles, and the user's seeks (start and end
 * positions in milliseconds, then the end of the drag).
 */
interface ProgressListener2 {
    fun onProgressChanged(position: Int, duration: Int) {}

    fun onPlayingChanged(isPlaying: Boolean) {}

    fun onSeekProgress(seekProgressStart: Int, progress: Int) {}

    fun onSeekEnded(trackingTouch: Boolean) {}
}
