// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the container's logger; writes to android.util.Log.
package com.bytedance.ies.bullet.service.base

import android.util.Log

object BulletLogger {
    private const val TAG = "Bullet"

    @JvmStatic
    fun printLog(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun printLog(msg: String, tag: String) {
        Log.i("$TAG-$tag", msg)
    }

    /** Logs a core failure of one load session at the given level. */
    @JvmStatic
    fun printCoreReject(sessionId: String?, msg: String, tag: String, throwable: Throwable?, level: com.bytedance.ies.bullet.service.base.api.LogLevel) {
        val text = "[$sessionId] $msg"
        when (level) {
            com.bytedance.ies.bullet.service.base.api.LogLevel.E -> Log.e("$TAG-$tag", text, throwable)
            com.bytedance.ies.bullet.service.base.api.LogLevel.W -> Log.w("$TAG-$tag", text, throwable)
            else -> Log.i("$TAG-$tag", text, throwable)
        }
    }

    @JvmStatic
    fun onReject(throwable: Throwable, msg: String) {
        Log.e(TAG, msg, throwable)
    }
}
