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
    fun onReject(throwable: Throwable, msg: String) {
        Log.e(TAG, msg, throwable)
    }
}
