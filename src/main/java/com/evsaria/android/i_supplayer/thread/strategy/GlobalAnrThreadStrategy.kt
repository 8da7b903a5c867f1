/*
 * Shares one PlayerHandlerThread across all players and replaces it when a message has run too
 * long. Each obtainThread call first compares the start time reported by the current thread
 * against a timeout from settings. On overrun it reports the running thread's stack trace and
 * calls resetHandlerThread. That method reads the old looper's pending messages by reflection,
 * reposts those not tied to the old thread's player onto a new thread, quits the old looper and
 * publishes the new thread. Checks and resets hold the old thread's monitor, which
 * onVideoHandleThreadAfterRun also takes.
 */
package com.evsaria.android.i_supplayer.thread.strategy

import android.os.Build
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.util.Log
import com.evsaria.android.i_supplayer.SupPlayer
import com.evsaria.android.i_supplayer.thread.engine.PlayerHandlerThread
import com.evsaria.android.i_supplayer.thread.engine.VideoHandleThreadCallback
import com.evsaria.android.i_supplayer.thread.utils.VideoThreadMonitor
import com.evsaria.android.i_supplayer.thread.utils.VideoThreadSettings
import com.evsaria.android.social.base.settings.SettingService
import org.json.JSONObject
import java.lang.reflect.Field

/**
 * [GlobalAnrThreadStrategy]全局单例模式，如果发生消息阻塞ANR，那么则重置整个HandlerThread
 */
class GlobalAnrThreadStrategy : PlayerThreadStrategy, VideoHandleThreadCallback {

    companion object {
        /**
         * Read once, on first use, from the settings store with VideoThreadSettings.anrTimeout as
         * the default; compared against uptime differences in milliseconds.
         */
        private val THREAD_POST_TIMEOUT by lazy {
            SettingService.getInstance().getValue<Long>(VideoThreadSettings.anrTimeoutKey,VideoThreadSettings.anrTimeout,"bds_lite_settings")
        }
    }

    /**
     * Volatile so the unlocked first read in obtainThread sees a thread published by createThread
     * or by a reset.
     */
    @Volatile
    private var videoHandlerThread: PlayerHandlerThread? = null

    private var looperQueueField: Field? = null
    private var messagesField: Field? = null
    private var nextField: Field? = null

    override fun obtainThread(player: SupPlayer): PlayerHandlerThread {
        checkAndReportTimeout()
        // Double-checked creation: only the first caller under the lock builds the thread, and
        // later callers return the published one without locking.
        return videoHandlerThread ?: synchronized(this) {
            videoHandlerThread ?: createThread().also { videoHandlerThread = it }
        }
    }

    override fun onVideoHandleThreadBeforeRun(player: SupPlayer) {}

    override fun onVideoHandleThreadAfterRun(player: SupPlayer) {
        videoHandlerThread?.apply {
            // Taking the thread's monitor waits for any timeout check or reset in progress on it
            // before logging.
            synchronized(this) {
                Log.i("GlobalANRThreadStrategy", "onVideoHandleThreadAfterRun, synchronized run: ${this.hashCode()}")
            }
        }

    }


    /**
     * Example: with a timeout of 5000 and a message started at uptime 1000, a call at uptime 7000
     * sees 6000 > 5000 and resets; a start time of zero or less never counts as a timeout.
     */
    private fun checkAndReportTimeout() {
        videoHandlerThread?.apply {
            getMsgUptimeMillis()
                .get()
                .takeIf { msgUptimeMillis ->
                    msgUptimeMillis > 0L && (SystemClock.uptimeMillis() - msgUptimeMillis) > THREAD_POST_TIMEOUT
                }
                ?.let {
                    synchronized(this) {
                        // Rechecked under the lock so two callers racing on the same stale thread
                        // report and reset it only once.
                        if (this == videoHandlerThread) {
                            val jsCategory = JSONObject()
                            val jsMetric = JSONObject()
                            val jsLog = JSONObject().apply {
                                put("stackTrace", StringBuilder().apply {
                                    // Stack of the thread returned by getRunningThread, one frame
                                    // per line, so the report shows where the stuck message is
                                    // running.
                                    videoHandlerThread?.getRunningThread()?.stackTrace?.forEachIndexed { _, stackTraceElement ->
                                        append(stackTraceElement.toString())
                                        append("\n")
                                    }
                                })
                            }
                            VideoThreadMonitor.instance.reportMonitorEvent("video_handler_thread_timeout", jsCategory, jsMetric, jsLog)
                            resetHandlerThread()
                        }
                    }
                }
        }
    }

    // 重置HandlerThread前需要获取当前Thread的前置消息，Copy出新的Thread并作为初始化消息
    private fun resetHandlerThread() {
        videoHandlerThread?.let { currentThread ->
            val headMsg = arrayOfNulls<Message>(1)
            var newHandlerThread: PlayerHandlerThread? = null
            // Holding the queue's monitor keeps its list from changing while it is walked; if the
            // queue cannot be reached, a local array serves as the lock.
            synchronized(queueOf(currentThread) ?: headMsg) {
            if (findFrontMessage(currentThread, headMsg)) {
                VideoThreadMonitor.instance.reportMonitorEvent("video_thread_front_message_success", JSONObject(), JSONObject(), JSONObject())
                newHandlerThread = createThread()
                var message: Message? = headMsg[0]
                while (message != null) {
                    // Messages whose obj is the old thread's player are dropped rather than
                    // replayed on the new thread.
                    if (message.obj != currentThread.getPlayerRef().get()) {
                        val targetMessage = Message.obtain(newHandlerThread.getHandler(), message.callback)
                        targetMessage.copyFrom(message)
                        // Reposted with the original when value, so ordering and delays carry over
                        // to the new looper.
                        newHandlerThread.getHandler().sendMessageAtTime(targetMessage, message.`when`)
                    }
                    // Follows the reflected next link; a null nextField ends the walk.
                    message = nextField?.let { it[message] } as? Message
                }
            } else {
                VideoThreadMonitor.instance.reportMonitorEvent("video_thread_front_message_failed", JSONObject(), JSONObject(), JSONObject())
            }
            }
            try {
                // quit discards whatever is still queued on the old looper, which is why the
                // messages were copied first.
                currentThread.looper.quit()
            } catch (e: Exception) {
                VideoThreadMonitor.instance.reportError(e, "reset HandlerThread error")
            }
            // If the front message could not be read, a fresh empty thread still replaces the
            // stuck one.
            videoHandlerThread = newHandlerThread ?: createThread()
        }
    }

    /**
     * Returns true and stores the queue head in headMsg[0] only when the queue, its head message
     * and the next field are all found; an empty queue or any reflection failure gives false, and
     * a failure is also reported.
     */
    private fun findFrontMessage(currentThread: PlayerHandlerThread, headMsg: Array<Message?>): Boolean {
        return try {
            // Looper.getQueue exists from API 23; older versions read the mQueue field instead.
            val messageQueue = if (Build.VERSION.SDK_INT >= 23) {
                currentThread.looper?.queue
            } else {
                (looperQueueField ?: Looper::class.java.getDeclaredField("mQueue").apply {
                    isAccessible = true
                }.also { looperQueueField = it })?.get(currentThread.looper) as? MessageQueue
            }
            messageQueue?.let { queue ->
                val headMessage = (messagesField ?: MessageQueue::class.java.getDeclaredField("mMessages").apply {
                    isAccessible = true
                }.also { messagesField = it })?.get(queue) as? Message
                headMessage?.apply {
                    if ((nextField ?: Message::class.java.getDeclaredField("next").apply {
                            isAccessible = true
                        }.also { nextField = it }) != null) {
                        headMsg[0] = this
                        return true
                    }
                }
            }
            false
        } catch (e: Exception) {
            VideoThreadMonitor.instance.reportError(e, "getFrontMessage error")
            false
        }
    }

    private fun queueOf(currentThread: PlayerHandlerThread): Any? = try {
        if (Build.VERSION.SDK_INT >= 23) {
            currentThread.looper?.queue
        } else {
            (looperQueueField ?: Looper::class.java.getDeclaredField("mQueue").apply {
                isAccessible = true
            }.also { looperQueueField = it }).get(currentThread.looper)
        }
    } catch (e: Exception) {
        null
    }


    private fun createThread(): PlayerHandlerThread {
        return PlayerHandlerThread("PLAYER_ASYNC_THREAD${PlayerThreadStrategy.threadCounter.getAndIncrement()}")
            .also {
                it.setCallback(this)
                it.start()
            }
    }
}
