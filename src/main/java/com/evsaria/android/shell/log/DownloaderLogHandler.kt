package com.evsaria.android.shell.log

import android.util.Log
import com.evsaria.android.utils.log.Logger
import com.ss.android.socialbase.downloader.logger.Logger.ILogHandler

/** Sends the log lines of the downloader to the app's logger, under the same tag. */
class DownloaderLogHandler : ILogHandler {
    override fun log(level: Int, tag: String?, msg: String?) {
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
}
