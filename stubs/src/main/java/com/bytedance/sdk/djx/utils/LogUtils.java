// Stand-in for the drama SDK's (com.bytedance.sdk.djx) LogUtils: writes to android.util.Log under a "DJX:" tag.
package com.bytedance.sdk.djx.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    private static String tag(String tag) {
        return "DJX:" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }
}
