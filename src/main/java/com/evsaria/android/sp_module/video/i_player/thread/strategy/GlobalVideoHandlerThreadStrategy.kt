/*
 * Hands every player the same handler thread, which is created and started on the first request
 * and then reused for the life of this strategy object. The player argument is not consulted.
 */
package com.evsaria.android.sp_module.video.i_player.thread.strategy

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerHandlerThread

class GlobalVideoHandlerThreadStrategy : VideoThreadStrategy {
    @Volatile
    private var engineThread: PlayerHandlerThread? = null

    override fun obtainThread(player: PlayerController): PlayerHandlerThread {
        var threadValue = engineThread
        if (threadValue == null) {
            synchronized(this) {
                // The field is read again under the lock, so a thread that another caller created
                // between the first check and entering the block is reused rather than replaced.
                threadValue = engineThread
                if (threadValue == null) {
                    threadValue = createThread().apply {
                        engineThread = this
                    }
                }
            }
        }
        return threadValue!!
    }

    private fun createThread(): PlayerHandlerThread {
        // The name suffix comes from the counter that all strategies share, so thread names stay
        // distinct across strategies.
        val threadName = "PLAYER_ASYNC_THREAD" + VideoThreadStrategy.counterHolder.counter.getAndIncrement()
        Logger.d("GlobalVideoHandlerThreadStrategy", "createVideoHandlerThread: $threadName")
        return PlayerHandlerThread(threadName).apply {
            start()
        }
    }

    companion object {
        @JvmStatic
        private var patchRedirect: ChangeQuickRedirect? = null
    }
}
