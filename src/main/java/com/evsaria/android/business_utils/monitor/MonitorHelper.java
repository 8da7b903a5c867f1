package com.evsaria.android.business_utils.monitor;

import com.bytedance.apm.ApmAgent;
import com.evsaria.android.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the app's monitor metrics to APM: a status (0 success, other codes failures) or a duration
 * (ms) under a service name, with optional extra fields. Status and duration both go into the
 * event's category/metric JSON: {"status": n}, {"duration": ms}.
 */
public final class MonitorHelper {
    private static final String TAG = "MonitorHelper";

    private MonitorHelper() {
    }

    static JSONObject toJson(Map<String, ?> map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            try {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            } catch (JSONException e) {
                Logger.w(TAG, "skipped extra " + entry.getKey());
            }
        }
        return json;
    }

    private static JSONObject single(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a non-finite number: left out
        }
        return json;
    }

    public static void monitorStatusRate(String type, int status, JSONObject extra) {
        if (type == null) {
            return;
        }
        ApmAgent.monitorStatusAndEvent(type, status, single("status", status), null, extra);
    }

    public static void monitorStatusRate(String type, int status, Map<String, ?> extraMap) {
        monitorStatusRate(type, status, toJson(extraMap));
    }

    /** A status with extra fields; a null map sends none. */
    public static void monitorStatusRateExtra(String type, int status, Map<String, ?> extraMap) {
        monitorStatusRate(type, status, toJson(extraMap));
    }

    public static void monitorDuration(String type, float duration, Map<String, ?> extraMap) {
        if (type == null) {
            return;
        }
        ApmAgent.monitorEvent(type, null, single("duration", (double) duration), toJson(extraMap));
    }

    public static void monitorDuration(String type, long duration, Map<String, ?> extraMap) {
        monitorDuration(type, (float) duration, extraMap);
    }

    public static void monitorDuration(String type, JSONObject metric, JSONObject extra) {
        if (type == null) {
            return;
        }
        ApmAgent.monitorEvent(type, null, metric, extra);
    }

    public static void monitorStatusAndDuration(String type, int status, float duration, Map<String, ?> extraMap) {
        if (type == null) {
            return;
        }
        ApmAgent.monitorStatusAndEvent(type, status, single("status", status), single("duration", (double) duration),
                toJson(extraMap));
    }

    public static void monitorStatusAndDuration(String type, int status, long duration, Map<String, ?> extraMap) {
        monitorStatusAndDuration(type, status, (float) duration, extraMap);
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        if (serviceName == null) {
            return;
        }
        ApmAgent.monitorEvent(serviceName, category, metric, extra);
    }

    /** A one-off log line for a service, sent as its extra. */
    public static void monitorCommonLog(String type, JSONObject log) {
        if (type == null) {
            return;
        }
        ApmAgent.monitorEvent(type, null, null, log);
    }

    /** A debug line for a service: written to the log only. */
    public static void monitorDebugLog(String type, String msg) {
        Logger.d(TAG, type + ": " + msg);
    }
}
