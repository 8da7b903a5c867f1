/*
 * Contract for picking the PlayerHandlerThread a player runs on; threadCounter is shared by all
 * implementations to number thread names.
 */
package com.evsaria.android.i_supplayer.thread.strategy

import com.evsaria.android.i_supplayer.SupPlayer
import com.evsaria.android.i_supplayer.thread.engine.PlayerHandlerThread
import java.util.concurrent.atomic.AtomicInteger

interface PlayerThreadStrategy {

    fun obtainThread(player: SupPlayer): PlayerHandlerThread

    companion object {
        /**
         * 线程计数器，保证线程名全局唯一
         */
        val threadCounter = AtomicInteger(0)
    }

}
