package com.evsaria.android.sp_module.player.listener

/** Told whether the player's seek to the start position succeeded. */
interface SeekResultListener {
    fun onSeekResult(success: Boolean)
}
