/*
 * Callbacks a player thread fires when a task starts and finishes for a player.
 */
package com.evsaria.android.sp_module.video.i_player.thread.engine

import com.evsaria.android.sp_module.video.i_player.PlayerController

interface PlayerThreadListener {
    fun onPlayerAttached(player: PlayerController)
    fun onPlayerDetached(player: PlayerController)
}
