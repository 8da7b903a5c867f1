/*
 * Contract for choosing which handler thread runs a player, plus one process-wide atomic counter,
 * starting at 0, that implementations increment to number the threads they name.
 */
package com.evsaria.android.sp_module.video.i_player.thread.strategy

import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerHandlerThread

import java.util.concurrent.atomic.AtomicInteger

interface VideoThreadStrategy {
    class ThreadIdCounter private constructor() {
        companion object {
            val instance = ThreadIdCounter()
        }

        val counter = AtomicInteger(0)
    }

    fun obtainThread(player: PlayerController): PlayerHandlerThread

    companion object {
        val counterHolder = ThreadIdCounter.instance
    }
}
