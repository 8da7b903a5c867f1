// Stand-in for the SDK monitor (com.bytedance.framwork.core.sdkmonitor): monitoring is not rebuilt,
// so each report is kept in this process's recent-event list (for inspection) and goes nowhere else.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SDKMonitor {
    private static final int MAX_EVENTS = 200;

    public interface IGetExtendParams {
        Map<String, String> getCommonParams();

        String getSessionId();
    }

    private final String aid;
    private final Context context;
    private final JSONObject header;
    private final IGetExtendParams extendParams;
    private final List<String> recent = Collections.synchronizedList(new ArrayList<>());

    SDKMonitor(Context context, String aid, JSONObject header, IGetExtendParams extendParams) {
        this.context = context;
        this.aid = aid;
        this.header = header;
        this.extendParams = extendParams;
    }

    public String getAid() {
        return aid;
    }

    public List<String> getRecentEvents() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }

    private void record(String kind, String name, Object... parts) {
        StringBuilder sb = new StringBuilder(kind).append(':').append(name);
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        synchronized (recent) {
            recent.add(sb.toString());
            if (recent.size() > MAX_EVENTS) {
                recent.remove(0);
            }
        }
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
        record("event", serviceName, category, metric, extra);
    }

    public void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject extra) {
        record("status_duration", serviceName, status, duration, extra);
    }

    public void monitorStatusRate(String serviceName, int status, JSONObject extra) {
        record("status_rate", serviceName, status, extra);
    }

    public void monitorDuration(String serviceName, JSONObject duration, JSONObject extra) {
        record("duration", serviceName, duration, extra);
    }

    public void monitorCommonLog(String logName, JSONObject log) {
        record("log", logName, log);
    }
}
