/*
 * One lazily created main-looper handler backs all three calls; remove can cancel runnables given
 * to postDelayed, not the lambdas given to post.
 */
package com.bytedance.awemeopen.apps.framework.feed.helper

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread's looper. */
object MainHandlerUtils {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun post(block: () -> Unit) {
        handler.post(block)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun remove(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
