package com.evsaria.android.supvideoview.listener

/**
 * Playback progress (milliseconds) and the screen mode: 1 entering full screen, 2 leaving it.
 */
interface ProgressListener {
    fun onProgressUpdate(duration: Int, position: Int) {}

    fun onScreenModeChanged(screenMode: Int) {}
}
