/*
 * Gives each player its own started handler thread, keyed by the player's hash code, and quits and
 * forgets that thread when a looping player detaches. Each new thread registers this strategy as
 * its listener, so attach and detach callbacks return here. The sparse array is read and written
 * with no locking.
 */
package com.evsaria.android.sp_module.video.i_player.thread.strategy

import android.util.SparseArray

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.monitor.ThreadMonitor
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerHandlerThread
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerThreadListener

class PerPlayerThreadStrategy : PlayerThreadListener, VideoThreadStrategy {

    private val videoIndependentThreads by lazy {
        SparseArray<PlayerHandlerThread?>()
    }

    override fun obtainThread(player: PlayerController): PlayerHandlerThread {
        // Players with equal hash codes share one entry and therefore one thread.
        val playerHashCode = player.hashCode()
        return videoIndependentThreads.get(playerHashCode) ?: createThread().also {
            videoIndependentThreads.put(playerHashCode, it)
        }
    }

    override fun onPlayerAttached(player: PlayerController) {

    }

    override fun onPlayerDetached(player: PlayerController) {
        // Non-looping players keep their entry, so a later request for the same hash code reuses
        // the same thread.
        if(player.isLooping()) {
            val playerHashCode = player.hashCode()
            try {
                videoIndependentThreads.get(playerHashCode)?.looper?.quitSafely()
            } catch (e: Exception) {
                ThreadMonitor.reportError(e, "release HandlerThread error!")
            }
            // The entry is removed even if quitting threw, so the next request builds a fresh
            // thread.
            videoIndependentThreads.remove(playerHashCode)
        }
    }

    private fun createThread(): PlayerHandlerThread {
        val threadName = "PLAYER_ASYNC_THREAD" + VideoThreadStrategy.counterHolder.counter.getAndIncrement()
        return PlayerHandlerThread(threadName).apply {
            setListener(this@PerPlayerThreadStrategy)
            start()
        }
    }

    companion object {
        @JvmStatic
        private var patchRedirect: ChangeQuickRedirect? = null
    }
}
