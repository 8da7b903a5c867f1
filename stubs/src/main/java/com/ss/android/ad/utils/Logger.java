// Stand-in for the ad SDK's log (com.ss.android.ad.utils.Logger): error lines go to the Android log.
package com.ss.android.ad.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "AdSdk";

    private Logger() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
