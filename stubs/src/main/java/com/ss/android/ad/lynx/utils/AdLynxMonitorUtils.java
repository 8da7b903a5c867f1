// Stand-in for the ad Lynx SDK (utils.AdLynxMonitorUtils): exceptions of ad templates reported to the log (the monitor service is not rebuilt).
package com.ss.android.ad.lynx.utils;

import android.util.Log;

public final class AdLynxMonitorUtils {
    private static final String TAG = "AdLynxMonitor";

    private static volatile com.ss.android.ad.lynx.api.model.AdJs2NativeParams adJs2NativeParams;

    private AdLynxMonitorUtils() {
    }

    /** The params of the template made last; its host's listener also hears the exceptions reported. */
    public static void setAdJs2NativeParams(com.ss.android.ad.lynx.api.model.AdJs2NativeParams params) {
        adJs2NativeParams = params;
    }

    public static void monitorExceptionInfo(String type, String message, Throwable t) {
        Log.w(TAG, type + ": " + message, t);
        com.ss.android.ad.lynx.api.model.AdJs2NativeParams params = adJs2NativeParams;
        if (params != null && params.getJs2NativeModel() != null && params.getJs2NativeModel().getJs2NativeListener() != null) {
            org.json.JSONObject info = new org.json.JSONObject();
            try {
                info.put("type", type).put("message", message);
            } catch (org.json.JSONException ignored) {
            }
            params.getJs2NativeModel().getJs2NativeListener().monitorExceptionInfo(info, params, t);
        }
    }
}
