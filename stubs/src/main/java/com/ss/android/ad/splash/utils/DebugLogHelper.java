// Stand-in for the in-house splash SDK's debug log helper (com.ss.android.ad.splash.utils.DebugLogHelper):
// writes to the Android log under the splash SDK's debug tag.
package com.ss.android.ad.splash.utils;

import android.util.Log;

public final class DebugLogHelper {
    private static final String TAG = "SplashAdDebug";

    private DebugLogHelper() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** An error while showing an ad, with the ad's id and optional labels. */
    public static void e(long adId, String msg, Throwable throwable, org.json.JSONObject labels) {
        Log.e(TAG, "ad " + adId + ": " + msg + (labels == null ? "" : " " + labels), throwable);
    }
}
