/*
 * Gives every player the same PlayerHandlerThread, created on the first obtainThread call and
 * never replaced or quit here.
 */
package com.evsaria.android.i_supplayer.thread.strategy

import com.evsaria.android.i_supplayer.SupPlayer
import com.evsaria.android.i_supplayer.thread.engine.PlayerHandlerThread
import com.evsaria.android.utils.log.Logger

/**
 * [GlobalVideoHandlerThreadStrategy]全局单例模式，所有的Player实例共用一个HandlerThread
 */
class GlobalVideoHandlerThreadStrategy : PlayerThreadStrategy {

    companion object

    /**
     * [VideoHandlerThread]在player中全局唯一
     */
    @Volatile
    private var videoHandlerThread: PlayerHandlerThread? = null

    override fun obtainThread(player: SupPlayer): PlayerHandlerThread {
        // Double-checked locking on the volatile field keeps concurrent first calls from creating
        // two threads.
        return videoHandlerThread ?: synchronized(this) {
            videoHandlerThread ?: createThread().also { videoHandlerThread = it }
        }
    }

    private fun createThread(): PlayerHandlerThread {
        // The shared counter keeps names unique across all strategies.
        return "PLAYER_ASYNC_THREAD${PlayerThreadStrategy.threadCounter.getAndIncrement()}".let {
            Logger.d("GlobalVideoHandlerThreadStrategy", "createVideoHandlerThread: $it")
            PlayerHandlerThread(it).apply {
                start()
            }
        }
    }
}
