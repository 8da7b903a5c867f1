// Stand-in for the article SDK's monitor reporter (com.bytedance.article.common.monitor.MonitorReporter):
// the monitoring service is not rebuilt; a report is logged.
package com.bytedance.article.common.monitor;

import android.util.Log;

import org.json.JSONObject;

public final class MonitorReporter {
    private MonitorReporter() {
    }

    public static void report(String serviceName, int status, JSONObject extra) {
        Log.i("MonitorReporter", serviceName + " status=" + status + " " + extra);
    }
}
