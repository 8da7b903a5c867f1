package com.evsaria.android.sp_module.video.i_player

/**
 * Empty marker type; registerCallback accepts any implementation under a key.
 */
interface PlayerCallback {
}
