/*
 * Routes every player to a single GlobalAnrThreadStrategy, built on the first getThreadForPlayer
 * call. As a result, all players share whatever thread that strategy currently holds.
 */
package com.evsaria.android.sp_module.video.i_player.thread.engine

import com.bytedance.common.utility.Logger
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.strategy.GlobalAnrThreadStrategy
import com.evsaria.android.sp_module.video.i_player.thread.strategy.VideoThreadStrategy

object VideoHandlerThreadDispatcher {

    private val videoHandlerThreadStrategy: VideoThreadStrategy by lazy {
        Logger.d("VideoHandlerThreadDispatcher", "video handler thread strategy ${2}")
        GlobalAnrThreadStrategy()
    }

    fun getThreadForPlayer(player: PlayerController): PlayerHandlerThread {
        return videoHandlerThreadStrategy.obtainThread(player)
    }
}
