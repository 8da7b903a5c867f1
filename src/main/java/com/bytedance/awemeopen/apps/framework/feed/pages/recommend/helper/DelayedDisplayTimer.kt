/*
 * Counts down displayTime milliseconds on the main thread and then calls the listener's onTimeout,
 * and pause and resume keep the time already spent. start sets an end point on the elapsedRealtime
 * clock, pause turns that end point into the time remaining, and resume sets a new end point from
 * it.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class DelayedDisplayTimer(private val displayTime: Long) {

    interface Listener {
        fun onTimeout()
    }
    private val handler = Handler(Looper.getMainLooper())
    private var listener: Listener? = null

    private var endTime = 0L

    private val timeoutTask = Runnable {
        // The listener is read only when the task fires, so clearing it before then silences the
        // timeout without cancelling the post.
        listener?.onTimeout()
    }

    private var remainingMillis = 0L

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    fun start() {
        endTime = SystemClock.elapsedRealtime() + displayTime
        handler.postDelayed(timeoutTask, displayTime)
    }

    fun pause() {
        handler.removeCallbacks(timeoutTask)
        // Example: start with 5000 at elapsed 10000 and pause at 12000 leaves 3000 for resume.
        remainingMillis = endTime - SystemClock.elapsedRealtime()
    }

    fun resume() {
        endTime = SystemClock.elapsedRealtime() + remainingMillis
        handler.postDelayed(timeoutTask, remainingMillis)
    }

    fun stop() {
        endTime = 0
        remainingMillis = 0
        handler.removeCallbacks(timeoutTask)
    }
}
