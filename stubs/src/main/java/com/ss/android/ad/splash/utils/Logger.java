// Stand-in for the in-house splash SDK's logger (com.ss.android.ad.splash.utils.Logger): writes to the
// Android log under the splash SDK's tag, or the tag given.
package com.ss.android.ad.splash.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "SplashAdSdk";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
