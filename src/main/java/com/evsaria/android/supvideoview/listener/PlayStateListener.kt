package com.evsaria.android.supvideoview.listener

/**
 * Told by the video view of its play state (-1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed) and of rendering and buffering.
 */
interface PlayStateListener {
    fun onPlayStateChanged(state: Int) {}

    fun onRenderStart() {}

    fun onBufferStart() {}

    fun onBufferEnd() {}
}
