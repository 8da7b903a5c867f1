package com.evsaria.android.shell.log

import android.util.Log
import com.evsaria.android.utils.log.Logger
import com.bytedance.common.utility.Logger.ILogHandler

/** Sends the log lines of the common utility library to the app's logger, under the same tag. */
class CommonLogHandler : ILogHandler {
    override fun log(level: Int, tag: String?, msg: String?) = forwardToAppLogger(level, tag, msg)
}

/** Hands one line to the app's logger at the level android.util.Log gives it; the library handlers share it. */
internal fun forwardToAppLogger(level: Int, tag: String?, msg: String?) {
    val t = tag ?: ""
    val m = msg ?: ""
    when {
        level >= Log.ERROR -> Logger.e(t, m)
        level == Log.WARN -> Logger.w(t, m)
        level == Log.INFO -> Logger.i(t, m)
        level == Log.DEBUG -> Logger.d(t, m)
        else -> Logger.v(t, m)
    }
}
