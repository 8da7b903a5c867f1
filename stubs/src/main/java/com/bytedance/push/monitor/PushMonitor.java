// Stand-in for the push SDK's monitor hook: the SDK's monitor events with their category, metric
// and extra parts.
package com.bytedance.push.monitor;

import org.json.JSONObject;

public interface PushMonitor {
    void monitorEvent(String eventName, JSONObject categoryJson, JSONObject metricJson, JSONObject extraJson);
}
