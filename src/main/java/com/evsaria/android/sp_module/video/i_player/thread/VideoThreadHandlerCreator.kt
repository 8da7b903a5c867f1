/*
 * Builds a ThreadHandler for a player: each call logs the player's hash code and returns a new
 * PlayerThreadHandler, which posts that player's work through the shared dispatcher.
 */
package com.evsaria.android.sp_module.video.i_player.thread

import com.bytedance.common.utility.Logger
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerThreadHandler
import com.evsaria.android.sp_module.video.i_player.thread.engine.ThreadHandler

object VideoThreadHandlerCreator {

    fun create(player: PlayerController): ThreadHandler {
        Logger.d("VideoThreadHandlerCreator", "new thread handler：${player.hashCode()}")
        return PlayerThreadHandler(player)
    }

}
