package com.evsaria.android.sp_module.player.listener

/** Told when the player is muted or unmuted. */
interface MuteListener {
    fun onMuteChanged(isMute: Boolean)
}
