// Stand-in for the Lynx renderer SDK (com.lynx): the engine's log, to android.util.Log or a set delegate.
package com.lynx.tasm.base;

import android.util.Log;

public final class LLog {
    private static volatile AbsLogDelegate delegate;

    private LLog() {
    }

    public static void setLogDelegate(AbsLogDelegate logDelegate) {
        delegate = logDelegate;
    }

    private static void log(int priority, String tag, String msg) {
        AbsLogDelegate current = delegate;
        if (current != null) {
            if (current.isLoggable(priority)) current.log(priority, tag, msg);
        } else {
            Log.println(priority, tag == null ? "Lynx" : tag, msg == null ? "" : msg);
        }
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }
}
