package com.evsaria.android.sp_module.player.listener

/** Told when a VideoPlayerView enters (1) or leaves (2) full screen. */
interface FullScreenListener {
    fun onFullScreenChanged(state: Int)
}
