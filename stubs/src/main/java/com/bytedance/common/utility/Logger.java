// Stand-in for the common utility SDK's Logger (com.bytedance.common.utility): writes to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static boolean debug() {
        return getLogLevel() <= Log.DEBUG;
    }

    /** The lowest android.util.Log priority that is logged. */
    public static int getLogLevel() {
        return Log.isLoggable("Logger", Log.DEBUG) ? Log.DEBUG : Log.INFO;
    }
}
