// Stand-in for the common utility library's Logger (com.bytedance.common.utility): lines at or
// above the log level go to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private static volatile int sLevel = Log.WARN;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static int getLogLevel() {
        return sLevel;
    }

    public static boolean debug() {
        return sLevel <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) out(Log.VERBOSE, tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) out(Log.DEBUG, tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d("Logger", msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) out(Log.INFO, tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) out(Log.WARN, tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (sLevel <= Log.WARN) Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) out(Log.ERROR, tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (sLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg), t);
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
