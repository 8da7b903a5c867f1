package com.evsaria.android.supvideoview.listener

/**
 * Play state (same codes as PlayStateListener) plus the full-screen state: 1 entered, 2 left.
 */
interface PlayStateListener2 {
    fun onPlayStateChanged(state: Int) {
        onVideoStateChanged(state)
    }

    /** The same state under the name some listeners implement. */
    fun onVideoStateChanged(state: Int) {}

    fun onFullScreenChanged(state: Int) {}
}
