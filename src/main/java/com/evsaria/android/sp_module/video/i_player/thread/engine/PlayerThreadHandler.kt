/*
 * Posts a player's block onto whichever player thread the dispatcher returns. The thread is looked
 * up on every post, so later work goes to a replacement thread.
 */
package com.evsaria.android.sp_module.video.i_player.thread.engine

import android.os.Message
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.monitor.ThreadMonitor

class PlayerThreadHandler(private val player: PlayerController) : ThreadHandler {

    override fun post(block: () -> Unit) {

        val handlerThread = VideoHandlerThreadDispatcher.getThreadForPlayer(player)

        val message =
                Message.obtain(handlerThread.threadHandler, Runnable {
                    handlerThread.attachPlayer(player)
                    // Errors are reported instead of rethrown, so detachPlayer still runs and
                    // clears the attach time.
                    try {
                        block()
                    } catch (e: Throwable) {
                        ThreadMonitor.reportError(e, "video thread handler post error!")
                    }
                    handlerThread.detachPlayer(player)
                })
        // Tagging the message with its player lets a thread recycle tell this player's pending
        // messages apart from others'.
        message.obj = player
        message.sendToTarget()
    }
}
