// Stand-in for the rifle base runtime SDK (depend.AbsMonitorDepend): IMonitorDepend whose calls do nothing until overridden.
package com.bytedance.ies.android.base.runtime.depend;

import java.util.Map;
import org.json.JSONObject;

public abstract class AbsMonitorDepend implements IMonitorDepend {
    @Override public void ensureNotReachHere(Throwable e, String message, Map<String, String> data) { }
    @Override public void monitorCommonLog(String logType, JSONObject logExtra) { }
    @Override public void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject logExtra) { }
    @Override public void monitorStatusRate(String serviceName, int status, JSONObject logExtra) { }
    @Override public void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extra) { }
}
