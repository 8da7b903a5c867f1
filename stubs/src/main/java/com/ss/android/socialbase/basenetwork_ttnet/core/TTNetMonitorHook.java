// Stand-in for the socialbase TTNet binding (com.ss.android.socialbase.basenetwork_ttnet.core.TTNetMonitorHook):
// reports each finished TTNet request to the host's monitor.
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.content.Context;

import com.bytedance.ttnet.TTNetInit;
import com.ss.android.socialbase.basenetwork_ttnet.depend.TTNetDependAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetMonitorHook implements TTNetInit.MonitorHook {
    private final Context context;
    private final TTNetDependAdapter adapter;

    public TTNetMonitorHook(Context context, TTNetDependAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public void onRequestFinished(String url, int statusCode, long durationMs, Throwable error) {
        if (adapter == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("url", url);
            extra.put("duration", durationMs);
            if (error != null) {
                extra.put("error", error.toString());
            }
        } catch (JSONException ignored) {
            // plain values always fit
        }
        boolean ok = error == null && statusCode >= 200 && statusCode < 300;
        adapter.monitorStatus("ttnet_request", ok ? 0 : 1, extra);
    }
}
