/*
 * Drives a percentage from 0 to 100 in fixed steps by posting messages to itself through a
 * WeakHandler2, and reports each step to a ProgressCallback. start posts a 0 message. onMessage
 * reports the step and schedules the next one interval ms later. At 100 it resets and can loop.
 * pause, resume, seek and start all cancel pending messages first, so only one message chain is
 * live at a time. setCallback should come before start, because canProgress decides whether start
 * runs at all.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo

import android.os.Message
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2
import com.bytedance.awemeopen.apps.framework.utils.WeakHandler2.MessageListener

/**
 * 播放进度定时器
 */
class ProgressTimer(private val key: String, duration: Long = 3000,  // 动画时长
                    interval: Long = 300 // 执行间隔时间
) : MessageListener {

    private var duration: Long
    private var interval: Long

    private var progress = 0f
    private val handler: WeakHandler2 = WeakHandler2(this)

    private var callback: ProgressCallback? = null
    private var started = false
    private var autoLoop = false
    private var paused = false

    private var nextDelay = 0L
    /**
     * Worked example with the defaults: 300 / 3000 * 100 = 10, so the progress rises 10% every 300
     * ms.
     */
    private var intervalPercent: Float // 满格为100%，每次应该增长的百分比
    /**
     * Set only by start and cleared by pause and reset. After a pause it stays 0, so onMessage's
     * elapsed value exceeds duration and the final-step clamp is skipped.
     */
    private var startTime: Long = 0L // 本轮计时的开始时间

    /**
     * 动画进度回调，返回回调起始点百分比、结束百分比、回调时长
     */
    interface ProgressCallback {
        fun onProgress(fromProgress: Float, toProgress: Float, duration: Long, wholeDuration: Long)
        fun canProgress(): Boolean
    }

    fun setCallback(callback: ProgressCallback) {
        this.callback = callback
    }

    fun setDuration(duration: Long) {
        this.duration = duration
        intervalPercent = this.interval * 1F / this.duration * 100
    }

    fun setInterval(interval: Long) {
        this.interval = interval
        intervalPercent = this.interval * 1F / duration * 100
    }

    /**
     * 开始计时
     *
     * @param autoLoop 是否自动循环
     * @param duration 时长 （为0时，使用之前的时长。用于重置时长）
     * @param reset    是否先停止并清理
     */
    fun start(autoLoop: Boolean = false, duration: Long = 0, reset: Boolean = false) {
        // Only an explicit false blocks starting. A null callback lets the timer run without
        // reporting.
        if (callback?.canProgress() == false) {
            return
        }

        if (reset) {
            stop()
        }

        // A running timer ignores start. A paused one restarts from 0 rather than resuming.
        if (started && !paused) {
            return
        }

        this.autoLoop = autoLoop
        if (duration > 0) {
            setDuration(duration)
        }
        started = true
        paused = false
        // Drops any pending step so that a second message chain is not left running alongside the
        // new one.
        handler.removeMessages(MESSAGE_WHAT_PROGRESS)

        startTime = System.currentTimeMillis()
        val message = Message.obtain()
        message.what = MESSAGE_WHAT_PROGRESS
        message.obj = 0f
        handler.sendMessage(message)
    }

    /**
     * 暂停计时
     */
    fun pause() {
        if (started) {
            paused = true
            startTime = 0L
            handler.removeMessages(MESSAGE_WHAT_PROGRESS)
        }
    }

    /**
     * 继续计时
     */
    fun resume() {
        if (started && paused) {
            paused = false
            handler.removeMessages(MESSAGE_WHAT_PROGRESS)
            val message = Message.obtain()
            message.what = MESSAGE_WHAT_PROGRESS
            // Restarts from the last handled value, so the step that was in flight is reported
            // again from its beginning.
            message.obj = progress
            handler.sendMessage(message)
        }
    }

    /**
     * 立即跳转到指定百分比
     *
     * @param progress 目标百分比
     */
    fun seek(progress: Float) {
        // paused is left unchanged, and onMessage never checks it, so a seek while paused restarts
        // the stepping.
        if (started) {
            handler.removeMessages(MESSAGE_WHAT_PROGRESS)
            val message = Message.obtain()
            message.what = MESSAGE_WHAT_PROGRESS
            message.obj = progress
            handler.sendMessage(message)
        }
    }

    /**
     * 停止并清理
     */
    fun stop() {
        started = false
        paused = false
        reset()
    }

    /**
     * 重置计时，清空缓存数据
     */
    fun reset() {
        startTime = 0L
        progress = 0f
        handler.removeMessages(MESSAGE_WHAT_PROGRESS)
    }

    override fun onMessage(msg: Message?) {
        if (msg?.what == MESSAGE_WHAT_PROGRESS) {
            // Every message of this type is posted by this class with a Float payload.
            val currentProgress: Float = msg.obj as Float
            if (currentProgress < 100) {
                progress = currentProgress
                nextDelay = interval

                // Last step, e.g. at 90 with a step of 10: nextDelay = 10 / 10 * 300 = 300 ms, cut
                // down to the time left in the round if that is shorter.
                if (currentProgress + intervalPercent >= 100) {
                    nextDelay = ((100 - progress) * 1f / intervalPercent * interval).toLong()
                    // 如果超过或者放不下总时间，就减掉超过的时间，确保间隔是相同的
                    val elapsed = System.currentTimeMillis() - startTime
                    if (elapsed < duration) {
                        nextDelay = nextDelay.coerceAtMost(duration - elapsed)
                    }

                    // The final step is reported as ending at 99. The 100 report comes only when
                    // the next message arrives.
                    callback?.onProgress(progress, 99f, nextDelay, duration)
                } else {
                    callback?.onProgress(progress, currentProgress + intervalPercent, interval, duration)
                }
                val message = Message.obtain()
                message.what = MESSAGE_WHAT_PROGRESS
                // On the last step this value is 100 or more, so the next message takes the
                // completion branch.
                message.obj = currentProgress + intervalPercent
                handler.sendMessageDelayed(message, nextDelay)
            } else {
                // Clears progress and startTime before reporting completion. nextDelay still holds
                // the delay of the last step.
                reset()
                callback?.onProgress(100F, 100F, nextDelay, duration)
                // 自动循环时重新从0开始
                if (callback?.canProgress() != false && autoLoop && started && !handler.hasMessages(
                        MESSAGE_WHAT_PROGRESS
                    )
                ) {
                    val message = Message.obtain()
                    message.what = MESSAGE_WHAT_PROGRESS
                    message.obj = 0f
                    handler.sendMessageDelayed(message, interval)
                }
            }
        }
    }

    fun isStarted(): Boolean {
        return started
    }

    fun isPaused(): Boolean {
        return paused
    }

    companion object {
        private const val MESSAGE_WHAT_PROGRESS = 10001
    }

    init {
        this.duration = duration
        this.interval = interval
        // Computes the step size for the constructor values. setDuration and setInterval recompute
        // it the same way.
        intervalPercent = interval * 1F / duration * 100
    }
}
