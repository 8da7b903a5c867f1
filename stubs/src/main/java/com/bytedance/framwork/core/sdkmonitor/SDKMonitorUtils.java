// Stand-in for the SDK monitor (com.bytedance.framwork.core.sdkmonitor): one SDKMonitor per app id,
// made by initMonitor; report and config URLs are only remembered (nothing is sent).
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> CONFIG_URLS = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> REPORT_URLS = new ConcurrentHashMap<>();

    private SDKMonitorUtils() {
    }

    public static void setConfigUrl(String aid, List<String> urls) {
        if (aid != null && urls != null) {
            CONFIG_URLS.put(aid, urls);
        }
    }

    public static void setDefaultReportUrl(String aid, List<String> urls) {
        if (aid != null && urls != null) {
            REPORT_URLS.put(aid, urls);
        }
    }

    public static synchronized void initMonitor(Context context, String aid, JSONObject header,
                                                SDKMonitor.IGetExtendParams params) {
        if (context == null || aid == null) {
            throw new IllegalArgumentException("context and aid are required");
        }
        if (!MONITORS.containsKey(aid)) {
            MONITORS.put(aid, new SDKMonitor(context, aid, header, params));
        }
    }

    public static SDKMonitor getInstance(String aid) {
        return aid == null ? null : MONITORS.get(aid);
    }
}
