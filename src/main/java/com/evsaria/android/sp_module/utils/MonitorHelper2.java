/*
 * Status-rate and duration reports are converted to JSON, printed through logMonitorCall when the
 * log level allows, and then passed to MonitorUtils. monitorEvent instead logs and forwards to
 * ApmAgent. Map inputs go through mapToJson, and caller extras are nested under an "extra" key.
 * The duration overloads chain from a float, to a metric map, to JSON, so every duration report
 * ends in the JSONObject overload.
 */
package com.evsaria.android.sp_module.utils;

import com.bytedance.apm.ApmAgent;
import com.bytedance.common.utility.Logger;
import com.bytedance.framwork.core.monitor.MonitorUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorHelper2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static String prefix = "";

    public static void monitorStatusRate(String type, int status, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{type, status, extra}, null, changeQuickRedirect, true, 22385).isSupported) {
            return;
        }

        JSONObject jsonObject = null;
        // A null extra passes null on. Otherwise it is nested, giving {"extra": extra}.
        if (extra != null) {
            try {
                jsonObject = new JSONObject();
                jsonObject.put("extra", extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        logMonitorCall("monitorStatusRate", null, type, null, 0, null, status, null, jsonObject);
        MonitorUtils.monitorStatusRate(type, status, jsonObject);
    }

    public static void monitorStatusRate(String type, int status, Map<String, Object> extraMap) {
        if (PatchProxy.proxy(new Object[]{type, status, extraMap}, null, changeQuickRedirect, true, 22398).isSupported) {
            return;
        }

        // Unlike the JSONObject overload, a null or empty map still yields an empty JSONObject
        // rather than null.
        JSONObject jsonObject = buildExtraJson(extraMap);
        logMonitorCall("monitorStatusRate", null, type, null, 0, null, status, null, jsonObject);
        MonitorUtils.monitorStatusRate(type, status, jsonObject);
    }

    public static void monitorDuration(String type, float duration, Map<String, Object> extraMap) {
        if (PatchProxy.proxy(new Object[]{type, duration, extraMap}, null, changeQuickRedirect, true, 22401).isSupported) {
            return;
        }

        // The float is boxed into a one-entry map, so 120.5f becomes {"duration": 120.5}.
        Map<String, Object> metricMap = new HashMap<>();
        metricMap.put("duration", duration);
        monitorDuration(type, metricMap, extraMap);
    }

    public static void monitorDuration(String type, Map<String, Object> metricMap, Map<String, Object> extraMap) {
        if (PatchProxy.proxy(new Object[]{type, metricMap, extraMap}, null, changeQuickRedirect, true, 22382).isSupported) {
            return;
        }

        // A null metric map drops the report without logging. A null extra map is allowed.
        if (metricMap == null) {
            return;
        }

        JSONObject metricJson = mapToJson(metricMap);
        JSONObject extraJson = buildExtraJson(extraMap);
        monitorDuration(type, metricJson, extraJson);
    }

    public static void monitorDuration(String type, JSONObject metricJson, JSONObject extraJson) {
        if (PatchProxy.proxy(new Object[]{type, metricJson, extraJson}, null, changeQuickRedirect, true, 22402).isSupported) {
            return;
        }

        // The type appears under the log's key label, and status is logged as 0 because a duration
        // report carries none.
        logMonitorCall("monitorDuration", null, type, null, 0, null, 0, metricJson, extraJson);
        MonitorUtils.monitorDuration(type, metricJson, extraJson);
    }

    public static void monitorEvent(String eventName, JSONObject logTypeJsonObj, JSONObject metricsValueObj, JSONObject extraValueObj) {
        if (PatchProxy.proxy(new Object[]{eventName, logTypeJsonObj, metricsValueObj, extraValueObj}, null, changeQuickRedirect, true, 22395).isSupported) {
            return;
        }
        // The string is built only when the logger's level is at most 4, the same gate that
        // logMonitorCall uses.
        if (Logger.getLogLevel() <= 4) {
            Logger.i("TAG", "method=" + eventName
                    + ",category=" + logTypeJsonObj
                    + ",metric=" + metricsValueObj
                    + ",extraLog=" + extraValueObj);
        }
        ApmAgent.monitorEvent(eventName, logTypeJsonObj, metricsValueObj, extraValueObj);
    }

    private static JSONObject buildExtraJson(Map<String, Object> extraMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{extraMap}, null, changeQuickRedirect, true, 22393);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }

        JSONObject extraJson = new JSONObject();
        // Only a non-empty map adds the nested "extra" entry. A null or empty map returns {}.
        if (extraMap != null && extraMap.size() > 0) {
            JSONObject customJson;
            customJson = mapToJson(extraMap);
            try {
                extraJson.put("extra", customJson);
            } catch (JSONException e) {
                Logger.e("MonitorHelper", "monitorDuration", e);
            }
        }
        return extraJson;
    }

    private static JSONObject mapToJson(Map<String, Object> map) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 22387);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        }

        // Both callers check the map for null before calling, so this branch serves direct use
        // only.
        if (map == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        String name;
        Object value;
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            name = entry.getKey();
            value = entry.getValue();
            try {
                // org.json rejects a NaN or infinite number with a JSONException, and that key is
                // then left out while the others are kept. So a NaN duration yields {}.
                jsonObject.put(name, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * The parameters serve only as labels in the log line. Callers pass null or 0 for fields they
     * lack, and nothing here is reported anywhere.
     */
    private static void logMonitorCall(String method, String logTypeStr, String value0, String value1, float value,
                                       String logType, int status, JSONObject metrics, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{method, logTypeStr, value0, value1, value, logType, status, metrics, extra}, null, changeQuickRedirect, true, 22396).isSupported) {
            return;
        }
        if (Logger.getLogLevel() <= 4) {
            Logger.i("MonitorHelper", "method=" + method
                    + ",type=" + logTypeStr
                    + ",key=" + value0
                    + ",value0=" + value1
                    + ",value=" + value
                    + ",traceCode=" + logType
                    + ",status=" + status
                    + ",duration=" + metrics
                    + ",logJson=" + extra);
        }
    }

}
