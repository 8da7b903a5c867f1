package com.evsaria.android.i_supplayer.thread.engine

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.evsaria.android.i_supplayer.SupPlayer
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * The thread a SupPlayer's work runs on. A message whose obj is a player is that player's task:
 * while it runs, the player and the task's due time are recorded (so a strategy can see a stall
 * and which player caused it), and the callback is told before and after.
 */
class PlayerHandlerThread(name: String) : HandlerThread(name) {
    private var callback: VideoHandleThreadCallback? = null

    /** The uptime the running task was due at; 0 while idle. */
    private val msgUptimeMillis = AtomicLong(0L)

    /** The player whose task is running; null while idle. */
    private val playerRef = AtomicReference<SupPlayer?>(null)

    /** Null until run() starts: the looper thread itself, for stack dumps. */
    private var runningThread: Thread? = null

    private val playerHandler: Handler by lazy {
        object : Handler(looper) {
            override fun dispatchMessage(msg: Message) {
                val player = msg.obj as? SupPlayer
                msgUptimeMillis.set(msg.`when`)
                playerRef.set(player)
                player?.let { callback?.onVideoHandleThreadBeforeRun(it) }
                try {
                    super.dispatchMessage(msg)
                } finally {
                    player?.let { callback?.onVideoHandleThreadAfterRun(it) }
                    playerRef.set(null)
                    msgUptimeMillis.set(0L)
                }
            }
        }
    }

    fun setCallback(callback: VideoHandleThreadCallback?) {
        this.callback = callback
    }

    fun getHandler(): Handler = playerHandler

    fun getMsgUptimeMillis(): AtomicLong = msgUptimeMillis

    fun getPlayerRef(): AtomicReference<SupPlayer?> = playerRef

    fun getRunningThread(): Thread? = runningThread

    override fun run() {
        runningThread = currentThread()
        super.run()
    }
}
