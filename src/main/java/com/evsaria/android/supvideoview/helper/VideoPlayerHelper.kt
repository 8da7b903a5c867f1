package com.evsaria.android.supvideoview.helper

import android.os.Handler
import android.os.Looper

/**
 * Polls a playing video's position on the main thread (every 500 ms while started) and asks the
 * callback to report its progress every tenth poll.
 */
class VideoPlayerHelper(private val callback: Callback) {

    interface Callback {
        /** The current play position; called on each poll. */
        fun getPlayPosition(): Long = onProgressUpdate()

        /** The same poll under the name some callbacks implement. */
        fun onProgressUpdate(): Long = 0L

        /** Report the play progress (every fifth second of play). */
        fun reportPlayProgress() {}
    }

    private val handler = Handler(Looper.getMainLooper())
    private var started = false
    private var ticks = 0
    var lastPosition: Long = 0L
        private set

    private val poll = object : Runnable {
        override fun run() {
            if (!started) return
            lastPosition = callback.getPlayPosition()
            ticks++
            if (ticks % REPORT_EVERY == 0) {
                callback.reportPlayProgress()
            }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun start() {
        if (started) return
        started = true
        ticks = 0
        handler.postDelayed(poll, INTERVAL_MS)
    }

    fun stop() {
        started = false
        handler.removeCallbacks(poll)
    }

    fun isStarted(): Boolean = started

    companion object {
        private const val INTERVAL_MS = 500L
        private const val REPORT_EVERY = 10
    }
}
