package com.evsaria.android.sp_module.video.i_player

/**
 * Told the outcome of a play-url refetch that a player registered with PlayerSource.registerCallback.
 */
interface PlayerCallback {
    fun onPlayURLGetSuccessful(playerInfo: Any?)

    fun onPlayURLGetFailed(error: String?)
}
