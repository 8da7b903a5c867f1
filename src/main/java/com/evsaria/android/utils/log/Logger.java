/*
 * Writes tagged messages to android.util.Log, filtered by two static switches read on every call:
 * a minimum priority set by setLogLevel and the debug flag set by setDebug. Each v/d/i/w/e
 * overload asks on() about its own priority, then passes the message (the text "null" for a null
 * one) and any throwable to the matching Log method.
 */
package com.evsaria.android.utils.log;

import android.util.Log;

/**
 * The app's log: v/d/i/w/e with a tag, written to android.util.Log. Verbose and debug lines are
 * written only while debug logging is on (setDebug), warnings and errors always.
 */
public final class Logger {
    private static volatile boolean debug = false;
    /**
     * Starts at VERBOSE, so until setLogLevel raises it, only the debug flag holds lines back.
     */
    private static volatile int level = Log.VERBOSE;

    private Logger() {
    }

    public static boolean debug() {
        return debug;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    /**
     * A priority below level is dropped first; what is left passes if it is INFO or higher, or if
     * debug is on. For example, with level WARN, i() is dropped even in debug; with level VERBOSE
     * and debug off, d() is dropped and i() passes.
     */
    private static boolean on(int priority) {
        if (priority < level) {
            return false;
        }
        return priority >= Log.INFO || debug;
    }

    private static String text(Object msg) {
        return msg == null ? "null" : String.valueOf(msg);
    }

    public static void v(String tag, String msg) {
        if (on(Log.VERBOSE)) Log.v(tag, text(msg));
    }

    public static void v(String tag, String msg, Throwable t) {
        if (on(Log.VERBOSE)) Log.v(tag, text(msg), t);
    }

    public static void d(String tag, String msg) {
        if (on(Log.DEBUG)) Log.d(tag, text(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (on(Log.DEBUG)) Log.d(tag, text(msg), t);
    }

    public static void i(String tag, String msg) {
        if (on(Log.INFO)) Log.i(tag, text(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        if (on(Log.INFO)) Log.i(tag, text(msg), t);
    }

    public static void w(String tag, String msg) {
        if (on(Log.WARN)) Log.w(tag, text(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (on(Log.WARN)) Log.w(tag, text(msg), t);
    }

    public static void e(String tag, String msg) {
        if (on(Log.ERROR)) Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (on(Log.ERROR)) Log.e(tag, text(msg), t);
    }
}
