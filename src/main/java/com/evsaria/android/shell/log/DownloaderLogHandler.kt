package com.evsaria.android.shell.log

import com.ss.android.socialbase.downloader.logger.Logger.ILogHandler

/** Sends the log lines of the downloader to the app's logger, under the same tag. */
class DownloaderLogHandler : ILogHandler {
    override fun log(level: Int, tag: String?, msg: String?) = forwardToAppLogger(level, tag, msg)
}
