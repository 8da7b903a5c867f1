// Stand-in for the BDLynx SDK (com.bytedance.sdk.bdlynx.base.ability.Logger): the SDK's logger; writes to the Android log.
package com.bytedance.sdk.bdlynx.base.ability

import android.util.Log

object Logger {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, throwable: Throwable?) {
        Log.e(tag, msg, throwable)
    }
}
