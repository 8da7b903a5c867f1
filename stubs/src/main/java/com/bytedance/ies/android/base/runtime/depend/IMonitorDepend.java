// Stand-in for the rifle base runtime SDK (depend.IMonitorDepend): the host's monitoring sink.
package com.bytedance.ies.android.base.runtime.depend;

import java.util.Map;
import org.json.JSONObject;

public interface IMonitorDepend {
    void ensureNotReachHere(Throwable e, String message, Map<String, String> data);
    void monitorCommonLog(String logType, JSONObject logExtra);
    void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExtra);
    void monitorStatusRate(String serviceName, int status, JSONObject logExtra);
    void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extra);
}
