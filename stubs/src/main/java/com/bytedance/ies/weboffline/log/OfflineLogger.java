// Stand-in for the IES web-offline SDK (com.bytedance.ies.weboffline): its hit/miss log.
package com.bytedance.ies.weboffline.log;

import android.util.Log;

public final class OfflineLogger {
    private static final String TAG = "WebOffline";

    private OfflineLogger() {
    }

    public static void logHit(String url, String detail) {
        Log.d(TAG, "hit " + url + " " + detail);
    }

    public static void logMiss(String url, String reason) {
        Log.d(TAG, "miss " + url + " " + reason);
    }
}
