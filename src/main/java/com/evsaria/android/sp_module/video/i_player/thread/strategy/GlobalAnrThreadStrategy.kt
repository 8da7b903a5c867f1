/*
 * Keeps one shared player thread and replaces it when a task on it has run too long. Each
 * obtainThread call first checks the current task's attach time. Past the timeout, it reports the
 * stuck thread's stack, moves other players' pending messages to a freshly started thread, quits
 * the old looper and swaps the threads. Otherwise the existing thread is returned, created on
 * first use under a lock.
 */
package com.evsaria.android.sp_module.video.i_player.thread.strategy

import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.util.Log
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerHandlerThread
import com.evsaria.android.sp_module.video.i_player.thread.engine.PlayerThreadListener
import com.evsaria.android.sp_module.video.i_player.thread.monitor.ThreadMonitor
import org.json.JSONObject
import java.lang.reflect.Field

class GlobalAnrThreadStrategy : PlayerThreadListener, VideoThreadStrategy {

    /**
     * Volatile so the unlocked reads in obtainThread and checkTimeout see a thread published by
     * another caller.
     */
    @Volatile
    private var handlerThread: PlayerHandlerThread? = null

    private fun createThread(): PlayerHandlerThread {
        // Each thread takes the shared counter's next value as its suffix: if the counter holds 3,
        // the name is PLAYER_ASYNC_THREAD3 and the next thread gets 4.
        val name = "PLAYER_ASYNC_THREAD${
        VideoThreadStrategy.counterHolder.counter.getAndIncrement()}"
        return PlayerHandlerThread(name).apply {
            setListener(this@GlobalAnrThreadStrategy)
            start()
        }
    }

    override fun obtainThread(player: PlayerController): PlayerHandlerThread {
        // The timeout check runs first, so a stuck thread is replaced before this player receives
        // it.
        checkTimeout()
        // The second read inside the lock stops two racing callers from each starting a thread.
        return handlerThread ?: synchronized(this) {
            handlerThread ?: createThread().also { handlerThread = it }
        }
    }

    override fun onPlayerAttached(player: PlayerController) {
    }

    override fun onPlayerDetached(player: PlayerController) {
        handlerThread?.run {
            // Takes the same thread monitor checkTimeout holds, so a finishing task's detach waits
            // while a report and recycle of that thread is in progress.
            synchronized(this) {
                Log.i("GlobalANRThreadStrategy", "onVideoHandleThreadAfterRun, synchronized run: ${hashCode()}")
            }
        }
    }

    // Replaces the thread when its current task has been running longer than the timeout.
    private fun checkTimeout() {
        handlerThread?.run {
            val player = getPlayerSetTime().get()
            player.takeIf {
                // With the 2000 ms timeout, a task attached at uptime 10000 and checked at 12500
                // has run 2500 ms and triggers a recycle. At 11500, or with time -1, nothing
                // happens.
                it > 0 && SystemClock.uptimeMillis() - it > getThreadPostTimeout()
            }?.let {
                synchronized(this) {
                    // Another caller may have recycled this thread while this one waited for the
                    // lock, in which case the field already points elsewhere.
                    if (this !== handlerThread) {
                        return@run
                    }
                    val reportJSONObject = JSONObject()
                    val stackTraceString = StringBuilder()

                    // Uses the thread recorded in PlayerHandlerThread.run, which is the one
                    // executing the stuck task.
                    handlerThread?.getRunningThread()?.stackTrace?.forEach {
                        stackTraceString.append(it.toString()).append("\n")
                    }

                    reportJSONObject.put("stackTrace", stackTraceString)
                    ThreadMonitor.reportMetric("video_handler_thread_timeout", JSONObject(), JSONObject(), reportJSONObject)
                    recycleThread()
                }
            }
        }
    }

    private fun recycleThread() {
        handlerThread?.apply oldThread@{
            val messages = arrayOfNulls<Message>(1)
            // The queue's monitor stays held for the whole walk. When queueOf returns null, the
            // local array serves as the lock and nothing else contends for it.
            val newThread = synchronized(queueOf(this) ?: messages) {
            if (findFrontMessage(this, messages)) {
                ThreadMonitor.reportMetric("video_thread_front_message_success", JSONObject(), JSONObject(), JSONObject())
                createThread().apply {
                    // Carry pending messages over to the new thread, except those of the stuck player
                    var message: Message? = messages[0]
                    while (message != null) {
                        // obj is the player PlayerThreadHandler tagged the message with; the stuck
                        // player is the one still attached to the old thread.
                        if (message.obj != this@oldThread.getCurrentPlayer().get()) {
                            // copyFrom copies neither callback nor target, so obtain supplies them
                            // and the new handler. The original when keeps the same scheduled
                            // uptime.
                            threadHandler.sendMessageAtTime(Message.obtain(threadHandler, message.callback).apply { copyFrom(message) }, message.getWhen())
                        }

                        // Follows the private next link; a null or non-Message value ends the
                        // walk.
                        val next = nextField?.get(message)
                        message = if (next is Message) {
                            next
                        } else {
                            null
                        }
                    }
                }
            } else {
                ThreadMonitor.reportMetric("video_thread_front_message_failed", JSONObject(), JSONObject(), JSONObject())
                null
            }
            }
            try {
                // Quitting discards whatever is still queued on the old looper. The stuck task
                // keeps running until it returns.
                looper.quit()
            } catch (e: Exception) {
                ThreadMonitor.reportError(e, "reset HandlerThread error")
            }
            // Falls back to an empty new thread when no messages could be captured.
            handlerThread = newThread ?: createThread()
        }
    }

    private var queueField: Field? = null
    private var messagesField: Field? = null
    private var nextField: Field? = null


    // The thread's message queue, whose lock guards its message list; null when it cannot be read.
    private fun queueOf(handlerThread: PlayerHandlerThread): Any? = try {
        // From Android M the queue is public through Looper.getQueue; older versions read the
        // private mQueue field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            handlerThread.looper?.queue
        } else {
            (queueField ?: Looper::class.java.getDeclaredField("mQueue").apply {
                isAccessible = true
            }.also { queueField = it }).get(handlerThread.looper)
        }
    } catch (e: Exception) {
        null
    }

    // Reads the head of the thread's message queue via reflection.
    private fun findFrontMessage(handlerThread: PlayerHandlerThread, messages: Array<Message?>): Boolean {
        try {
            var queue: MessageQueue? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                queue = handlerThread.looper?.queue
            } else {
                if (queueField == null) {
                    val field = Looper::class.java.getDeclaredField("mQueue")
                    field.isAccessible = true
                    queueField = field
                }
                val any = queueField?.get(handlerThread.looper)
                queue = if (any is MessageQueue) {
                    any
                } else {
                    null
                }
            }
            // A null queue, an empty list or a missing field all return false, which recycleThread
            // reports as a failed capture.
            if (queue !== null) {
                if (messagesField == null) {
                    val field = MessageQueue::class.java.getDeclaredField("mMessages")
                    field.isAccessible = true
                    messagesField = field
                }
                val any = messagesField?.get(queue)
                val message = if (any is Message) {
                    any
                } else {
                    null
                }
                message ?: return false

                if (nextField == null) {
                    val field = Message::class.java.getDeclaredField("next")
                    field.isAccessible = true
                    nextField = field
                }
                if (nextField == null) {
                    return false
                }

                // Only the head is stored; recycleThread walks the rest through next.
                messages[0] = message
            } else {
                return false
            }
        } catch (e: Exception) {
            ThreadMonitor.reportError(e, "getFrontMessage error")
            return false
        }
        return true
    }

    companion object {
        /**
         * Uptime in milliseconds a task may stay attached before its thread is recycled.
         */
        private val timeoutLazy = lazy {
            2000L
        }

        private fun getThreadPostTimeout() = timeoutLazy.value

    }
}
