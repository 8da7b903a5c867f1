package com.evsaria.android.shell.log

import android.util.Log
import com.evsaria.android.utils.log.Logger
import com.ss.android.socialbase.launcher.logger.ILogHandler

/** Sends the launch-task runner's log lines to the app's logger, under a "Launcher-" tag. */
class LauncherLogHandler : ILogHandler {
    override fun log(level: Int, tag: String?, msg: String?) {
        val t = "Launcher-" + (tag ?: "")
        val m = msg ?: ""
        when {
            level >= Log.ERROR -> Logger.e(t, m)
            level == Log.WARN -> Logger.w(t, m)
            level == Log.INFO -> Logger.i(t, m)
            level == Log.DEBUG -> Logger.d(t, m)
            else -> Logger.v(t, m)
        }
    }
}
