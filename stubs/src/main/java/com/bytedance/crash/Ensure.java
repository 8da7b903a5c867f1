// Stand-in for the crash-report SDK (com.bytedance.crash, "Npth"): reports a state the code holds
// to be unreachable, as a logged warning with its stack (nothing is uploaded).
package com.bytedance.crash;

import android.util.Log;

import java.util.Map;

public final class Ensure {
    private static final String TAG = "Ensure";

    private Ensure() {
    }

    public static void ensureNotReachHere(String message) {
        Log.w(TAG, "not reach here: " + message, new Throwable(message));
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.w(TAG, "not reach here: " + message, throwable);
    }

    public static void ensureNotReachHere(Throwable throwable, String message, Map<String, String> extra) {
        Log.w(TAG, "not reach here: " + message + (extra == null ? "" : " " + extra), throwable);
    }
}
