/*
 * Gives each player its own PlayerHandlerThread, keyed by the player's hashCode, and quits it once
 * the player is released. obtainThread creates and stores a thread on the first request for a key.
 * The registered callback checks after each run whether the player is released; if so it quits
 * that looper and removes the entry, so a later request builds a new thread.
 */
package com.evsaria.android.i_supplayer.thread.strategy

import android.util.SparseArray
import com.evsaria.android.i_supplayer.SupPlayer
import com.evsaria.android.i_supplayer.thread.engine.PlayerHandlerThread
import com.evsaria.android.i_supplayer.thread.engine.VideoHandleThreadCallback
import com.evsaria.android.i_supplayer.thread.utils.VideoThreadMonitor

/**
 * [VideoIndependentThreadStrategy]每一个Player的实例都有一个独立的HandlerThread实例
 */
class VideoIndependentThreadStrategy : VideoHandleThreadCallback, PlayerThreadStrategy {

    private val videoIndependentThreads: SparseArray<PlayerHandlerThread> by lazy {
        SparseArray<PlayerHandlerThread>()
    }

    override fun obtainThread(player: SupPlayer): PlayerHandlerThread {
        val key = player.hashCode()
        return videoIndependentThreads.get(key) ?: createThread().also {
            videoIndependentThreads.put(key, it)
        }
    }

    override fun onVideoHandleThreadBeforeRun(player: SupPlayer) {}

    override fun onVideoHandleThreadAfterRun(player: SupPlayer) {
        if (player.isVideoRelease()) {
            val key = player.hashCode()
            try {
                videoIndependentThreads.get(key)?.let {
                    // quitSafely lets messages already due run and drops those scheduled later.
                    it.looper?.quitSafely()
                }
            } catch (e: Exception) {
                VideoThreadMonitor.instance.reportError(e, "release HandlerThread error!")
            }
            // Removed even if quitting threw, so the entry never outlives the release.
            videoIndependentThreads.remove(key)
        }
    }

    private fun createThread(): PlayerHandlerThread {
        return "PLAYER_ASYNC_THREAD${PlayerThreadStrategy.threadCounter.getAndIncrement()}".let {
            PlayerHandlerThread(it).apply {
                setCallback(this@VideoIndependentThreadStrategy)
                start()
            }
        }
    }

}
