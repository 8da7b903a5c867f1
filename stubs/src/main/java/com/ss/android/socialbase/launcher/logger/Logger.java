// Stand-in for the launch-task SDK (com.ss.android.socialbase.launcher): the launcher's log level and handler.
package com.ss.android.socialbase.launcher.logger;

import android.util.Log;

public final class Logger {
    private static volatile int logLevel = Log.INFO;
    private static volatile ILogHandler handler;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void registerLogHandler(ILogHandler logHandler) {
        handler = logHandler;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (level < logLevel) {
            return;
        }
        ILogHandler h = handler;
        if (h != null) {
            h.log(level, tag, msg);
        } else {
            Log.println(level, tag, msg);
        }
    }
}
