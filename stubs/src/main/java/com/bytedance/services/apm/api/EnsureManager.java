// Stand-in for the APM SDK's EnsureManager (crash/"should not reach here" reporting): logs the report.
package com.bytedance.services.apm.api;

import android.util.Log;
import java.util.Map;

public final class EnsureManager {
    private static final String TAG = "EnsureManager";

    private EnsureManager() {
    }

    public static boolean ensureNotReachHere(String message) {
        Log.w(TAG, "not reach here: " + message);
        return false;
    }

    public static boolean ensureNotReachHere(Throwable t) {
        Log.w(TAG, "not reach here", t);
        return false;
    }

    public static boolean ensureNotReachHere(Throwable t, String message) {
        Log.w(TAG, "not reach here: " + message, t);
        return false;
    }

    public static boolean ensureNotReachHere(Throwable t, String message, Map<String, String> data) {
        Log.w(TAG, "not reach here: " + message + " " + data, t);
        return false;
    }
}
