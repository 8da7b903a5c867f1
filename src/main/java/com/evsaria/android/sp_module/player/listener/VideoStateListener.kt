package com.evsaria.android.sp_module.player.listener

/** Told the video's steps: 1 before the source is set, 2 prepared, 3 started, 4 paused. */
interface VideoStateListener {
    fun onVideoStateChanged(state: Int)
}
