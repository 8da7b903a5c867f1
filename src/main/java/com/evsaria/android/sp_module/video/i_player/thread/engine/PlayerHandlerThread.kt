/*
 * Runs one Looper thread that executes player tasks and records which player is running and since
 * when. attachPlayer and detachPlayer bracket each task. They set and clear the current player and
 * its start time and notify the listener, so an observer can tell how long the current task has
 * run. run() records the executing thread so its stack can be captured later.
 */
package com.evsaria.android.sp_module.video.i_player.thread.engine

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.evsaria.android.sp_module.video.i_player.PlayerController
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class PlayerHandlerThread(name: String) : HandlerThread(name) {

    private var listener: PlayerThreadListener? = null

    private var runningThread: Thread? = null
    fun getRunningThread(): Thread? = runningThread

    @get:JvmName("getPlayerThreadHandler")
    val threadHandler: Handler by lazy {
        Handler(looper)
    }

    private val currentPlayer: AtomicReference<PlayerController?> = AtomicReference(null)

    fun getCurrentPlayer(): AtomicReference<PlayerController?> = currentPlayer

    private val playerSetTime: AtomicLong = AtomicLong(-1)

    fun getPlayerSetTime(): AtomicLong = playerSetTime

    fun setListener(listener: PlayerThreadListener) {
        this.listener = listener
    }

    fun attachPlayer(player: PlayerController) {
        currentPlayer.set(player)
        playerSetTime.set(SystemClock.uptimeMillis())
        listener?.onPlayerAttached(player)
    }

    fun detachPlayer(player: PlayerController) {
        listener?.onPlayerDetached(player)
        currentPlayer.set(null)
        // -1 marks the thread as idle, and timeout checks only act on positive times.
        playerSetTime.set(-1)
    }

    override fun run() {
        runningThread = currentThread()
        super.run()
    }
}
