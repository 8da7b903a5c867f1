/*
 * Counts down a duration given in seconds by posting messages to a WeakHandler, and each message
 * recomputes the time left from an elapsed-realtime deadline. Start sets the deadline once, pause
 * flags cancellation and drops queued messages, and restart sets a new deadline from the saved
 * time left. Each tick updates currentTime, notifies the callback and schedules the next message.
 * Shared fields are guarded by the instance lock.
 */
package com.ss.android.excitingvideo.timer

import android.os.Message
import android.os.SystemClock
import com.ss.android.excitingvideo.utils.WeakHandler

class ClockTimer(timeDuration: Int, callback: AbsRewardAdInnerTimer.ITimerCallback) :
    AbsRewardAdInnerTimer(timeDuration, callback), WeakHandler.IHandler {
    private var mMillisInFuture // 总的计时时长
            : Long = 0
    private var mMillisLeft // 剩余的时长
            : Long = 0
    private var mCountdownInterval // 计时过程中的计时间隔
            : Long = 0
    private var mStopTimeInFuture // 具体停止的时间点
            : Long = 0
    private var mCancelled // 是否被取消了
            = false
    private var mStarted // 是否已经开始了
            = false

    private val MSG = 1
    private val mHandler: WeakHandler

    init {
        // Seconds become milliseconds, so 15 gives 15000; mMillisLeft starts equal so that a
        // restart before any tick resumes the full span.
        mMillisInFuture = (timeDuration * 1000).toLong()
        mMillisLeft = mMillisInFuture
        mCountdownInterval = 1000
        mHandler = WeakHandler(this)
    }

    @Synchronized
    override fun start() {
        if (mStarted) {
            return
        }
        mStarted = true
        mCancelled = false

        // A zero or negative duration finishes at once, without calling onStart.
        if (mMillisInFuture <= 0) {
            onFinish()
            return
        }
        callback?.onStart()
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture
        mHandler.sendMessage(mHandler.obtainMessage(MSG))
    }

    @Synchronized
    override fun pause() {
        if (!mStarted) {
            return
        }
        mCancelled = true
        mHandler.removeMessages(MSG)
    }

    @Synchronized
    override fun restart() {
        if (!mStarted) {
            return
        }
        mCancelled = false
        // A timer that has already finished is not run again.
        if (mMillisLeft <= 0) {
            return
        }

        if (mMillisInFuture <= 0) {
            onFinish()
            return
        }
        // The deadline uses the time left at the last handled message, so 7300 ms left puts it
        // 7300 ms from now and paused time is not counted.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeft
        mHandler.sendMessage(mHandler.obtainMessage(MSG))
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    private fun onTick(millisUntilFinished: Long) {
        // Whole seconds elapsed, rounded down: 15000 total with 7300 left gives 7.
        currentTime = ((mMillisInFuture - millisUntilFinished) / 1000).toInt()
        callback?.onTick()
    }

    /**
     * Callback fired when the time is up.
     */
    private fun onFinish() {
        // Setting currentTime to the full duration makes remainingTime read 0 after finishing.
        currentTime = timeDuration
        callback?.onFinish()
    }

    override fun handleMsg(msg: Message?) {
        synchronized(this@ClockTimer) {
            // 是否被暂停了;
            if (mCancelled) {
                return
            }
            // Recomputed from the fixed deadline each time, so late delivery of a message does not
            // build up drift.
            mMillisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime()

            // 是否已经到时间了;
            if (mMillisLeft <= 0) {
                onFinish()
                return
            }

            val lastTickStart = SystemClock.elapsedRealtime()
            onTick(mMillisLeft)

            // 考虑到内部onTick可能会耗费一些时间;
            val lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart
            var delay: Long

            // With under one second left, the next message is aimed at the deadline itself, where
            // it finishes the timer.
            if (mMillisLeft < mCountdownInterval) {
                // 表示已经走到最后一秒钟了
                delay = mMillisLeft - lastTickDuration

                // delay最小为0
                if (delay < 0) delay = 0
            } else {
                // With a 1000 ms interval and a 300 ms tick the next message comes 700 ms later; a
                // 2300 ms tick yields -1300, which the loop raises to 700.
                delay = mCountdownInterval - lastTickDuration
                // 考虑到onTick秒数可能过长 => Special case: user's onTick
                // took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += mCountdownInterval
            }
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), delay)
        }
    }
}
