package com.evsaria.android.sp_module.player.listener

/** Told the engine's video info codes. */
interface VideoInfoListener2 {
    fun onVideoInfo(info: Int)
}
