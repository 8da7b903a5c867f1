// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): its log, to android.util.Log.
package com.bytedance.sdk.bridge

import android.util.Log

object Logger {
    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: "Bridge", msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag ?: "Bridge", msg ?: "")
    }
}
