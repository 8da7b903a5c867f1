// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.base.utils.logger.BulletLogger): the base module's logger;
// writes to the Android log.
package com.bytedance.ies.bullet.base.utils.logger

import android.util.Log

object BulletLogger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
