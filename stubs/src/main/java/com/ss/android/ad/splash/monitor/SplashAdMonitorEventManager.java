// Stand-in for the in-house splash ad SDK's display monitor (com.ss.android.ad.splash.monitor.SplashAdMonitorEventManager).
package com.ss.android.ad.splash.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the end of a splash ad's display to the SDK's monitor, with the time it ended. */
public final class SplashAdMonitorEventManager {
    private static final SplashAdMonitorEventManager INSTANCE = new SplashAdMonitorEventManager();

    public static SplashAdMonitorEventManager getInstance() {
        return INSTANCE;
    }

    public void monitorSplashAdShowTime() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("end_time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        SplashAdMonitor.getInstance().monitorStatusAndDuration("service_splash_show_over", 1, null, extra);
    }
}
