package com.evsaria.android.sp_module.player.listener

/** Told when playback is prepared (with the position it will seek to) and when it replays. */
interface PrepareReplayListener {
    fun onPrepare(seekPosition: Long)

    fun onReplay()
}
