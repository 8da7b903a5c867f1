package com.evsaria.android.sp_module.player.listener

/** Told each playState change of a VideoPlayerView (0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, -1 error). */
interface PlayStateListener {
    fun onPlayStateChanged(state: Int)
}
