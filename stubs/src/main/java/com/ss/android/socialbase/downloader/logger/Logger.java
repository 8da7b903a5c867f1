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
        if (level <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }
}
