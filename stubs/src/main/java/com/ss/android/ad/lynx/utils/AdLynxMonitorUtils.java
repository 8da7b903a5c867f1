// Stand-in for the ad Lynx SDK (utils.AdLynxMonitorUtils): exceptions of ad templates reported to the log (the monitor service is not rebuilt).
package com.ss.android.ad.lynx.utils;

import android.util.Log;

public final class AdLynxMonitorUtils {
    private static final String TAG = "AdLynxMonitor";

    private AdLynxMonitorUtils() {
    }

    public static void monitorExceptionInfo(String type, String message, Throwable t) {
        Log.w(TAG, type + ": " + message, t);
    }
}
