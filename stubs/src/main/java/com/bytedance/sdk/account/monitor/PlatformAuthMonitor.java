// Stand-in for the account SDK's (com.bytedance.sdk.account.monitor) auth monitor (monitoring is not rebuilt): each
// report is written to the log.
package com.bytedance.sdk.account.monitor;

import android.util.Log;

import org.json.JSONObject;

public final class PlatformAuthMonitor {
    private PlatformAuthMonitor() {
    }

    public static void report(String platform, String action, int status, String errorCode, String errorMsg,
                              boolean cancelled, JSONObject extra) {
        Log.d("PlatformAuthMonitor", platform + " " + action + " status=" + status
                + (status == 1 ? "" : " code=" + errorCode + " msg=" + errorMsg + " cancel=" + cancelled));
    }
}
