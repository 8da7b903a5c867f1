// Stand-in for the APM "ensure" reporter: logs the unexpected path it is told about.
package com.bytedance.services.apm.api;

import android.util.Log;

public final class EnsureManager {
    private EnsureManager() {
    }

    public static boolean ensureNotReachHere(Throwable throwable, String message) {
        Log.w("EnsureManager", message, throwable);
        return false;
    }

    public static boolean ensureNotReachHere(String message) {
        Log.w("EnsureManager", message);
        return false;
    }
}
