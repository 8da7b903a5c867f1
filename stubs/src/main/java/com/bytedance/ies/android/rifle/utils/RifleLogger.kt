// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.RifleLogger): the container's log, written to logcat.
package com.bytedance.ies.android.rifle.utils

import android.util.Log

object RifleLogger {
    private const val PREFIX = "Rifle-"

    @JvmStatic
    @JvmOverloads
    fun log(tag: String?, msg: String?, t: Throwable? = null) {
        if (t == null) Log.i(PREFIX + tag, msg ?: "") else Log.i(PREFIX + tag, msg ?: "", t)
    }

    @JvmStatic
    @JvmOverloads
    fun logError(tag: String?, msg: String?, t: Throwable? = null) {
        Log.e(PREFIX + tag, msg ?: "", t)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(PREFIX + tag, msg ?: "")
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, t: Throwable? = null) {
        Log.e(PREFIX + tag, msg ?: "", t)
    }
}
