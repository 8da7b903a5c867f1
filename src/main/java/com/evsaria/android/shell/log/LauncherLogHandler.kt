package com.evsaria.android.shell.log

import com.ss.android.socialbase.launcher.logger.ILogHandler

/** Sends the launch-task runner's log lines to the app's logger, under a "Launcher-" tag. */
class LauncherLogHandler : ILogHandler {
    override fun log(level: Int, tag: String?, msg: String?) = forwardToAppLogger(level, "Launcher-" + (tag ?: ""), msg)
}
