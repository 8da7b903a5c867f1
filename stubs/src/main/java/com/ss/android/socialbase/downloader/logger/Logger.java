// Stand-in for the downloader SDK's log (com.ss.android.socialbase.downloader.logger.Logger): lines
// at or above the set level go to android.util.Log.
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public final class Logger {
    private static volatile int level = Log.INFO;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) out(Log.INFO, tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) out(Log.WARN, tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) out(Log.ERROR, tag, String.valueOf(msg));
    }

    /** Takes the log lines in place of android.util.Log once registered. */
    public interface ILogHandler {
        void log(int level, String tag, String msg);
    }

    private static volatile ILogHandler handler;

    public static void registerLogHandler(ILogHandler logHandler) {
        handler = logHandler;
    }

    private static void out(int priority, String tag, String msg) {
        ILogHandler h = handler;
        if (h != null) {
            h.log(priority, tag, msg);
        } else {
            Log.println(priority, tag, msg);
        }
    }
}
