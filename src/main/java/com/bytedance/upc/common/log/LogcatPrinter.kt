/*
 * Sends each Logger2 level to the matching Logcat call, replacing a null message with an empty
 * string.
 */
package com.bytedance.upc.common.log

import android.util.Log

internal class LogcatPrinter : Logger2 {
    override fun debug(tag: String, msg: String?) {
        Log.d(tag, msg?:"")
    }

    override fun info(tag: String, msg: String?) {
        Log.i(tag, msg?:"")
    }

    override fun error(tag: String, msg: String?) {
        Log.e(tag, msg?:"")
    }
}
