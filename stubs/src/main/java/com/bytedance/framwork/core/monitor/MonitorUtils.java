// Stand-in for the APM monitor's MonitorUtils (com.bytedance.framwork.core.monitor): there is no
// monitor backend, so each event is written to the log with its type, status and JSON.
package com.bytedance.framwork.core.monitor;

import android.util.Log;

import org.json.JSONObject;

public final class MonitorUtils {
    private static final String TAG = "MonitorUtils";

    private static volatile boolean background;

    private MonitorUtils() {
    }

    /** Whether the app is in the background; events logged from then on say so. */
    public static void setIsBackGround(boolean isBackground) {
        background = isBackground;
        Log.d(TAG, "background=" + isBackground);
    }

    public static boolean isBackGround() {
        return background;
    }

    public static void monitorStatusRate(String type, int status, JSONObject extra) {
        Log.d(TAG, "statusRate " + type + " status=" + status + " extra=" + extra);
    }

    public static void monitorDuration(String type, JSONObject metric, JSONObject extra) {
        Log.d(TAG, "duration " + type + " metric=" + metric + " extra=" + extra);
    }

    public static void monitorCommonLog(String logType, JSONObject logExtra) {
        Log.d(TAG, "commonLog " + logType + " extra=" + logExtra);
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExtra) {
        Log.d(TAG, "statusAndDuration " + serviceName + " status=" + status + " duration=" + duration + " extra=" + logExtra);
    }

    public static void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extra) {
        Log.d(TAG, "event " + serviceName + " metric=" + metric + " category=" + category + " extra=" + extra);
    }
}
