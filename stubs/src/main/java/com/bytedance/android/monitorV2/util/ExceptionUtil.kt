// Stand-in for the hybrid monitor SDK's error handler (com.bytedance.android.monitorV2.util.ExceptionUtil).
package com.bytedance.android.monitorV2.util

import android.util.Log

/** A failure inside the monitor is logged and never reaches the page. */
object ExceptionUtil {
    @JvmStatic
    fun handleException(e: Throwable?) {
        Log.w("HybridMonitor", "monitor error", e)
    }
}
