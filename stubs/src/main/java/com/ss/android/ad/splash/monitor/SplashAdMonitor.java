// Stand-in for the in-house splash SDK's monitor (com.ss.android.ad.splash.monitor.SplashAdMonitor): the
// monitoring service is not rebuilt, so each status/duration sample goes to the log.
package com.ss.android.ad.splash.monitor;

import android.util.Log;

import org.json.JSONObject;

public final class SplashAdMonitor {
    private static final SplashAdMonitor INSTANCE = new SplashAdMonitor();

    public static SplashAdMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void monitorStatusAndDuration(String service, int status, JSONObject duration, JSONObject extra) {
        JSONObject sample = new JSONObject();
        try {
            sample.put("status", status);
            sample.put("duration", duration);
            sample.put("extra", extra);
        } catch (Exception ignored) {
        }
        Log.d("SplashAdMonitor", service + " " + sample);
    }

    /** A sample taken before the SDK's monitor is set up: kept the same way. */
    public void monitorStatusAndDurationBeforeInit(String service, int status, JSONObject duration, JSONObject extra) {
        monitorStatusAndDuration(service, status, duration, extra);
    }
}
