// Stand-in for the AppLog event SDK (com.ss.android.common.lib.AppLogNewUtils): analytics are not
// rebuilt, so a v3 event is written to logcat and kept in a short in-process list for inspection.
package com.ss.android.common.lib;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AppLogNewUtils {
    private static final int MAX = 200;
    private static final List<String> RECENT = new ArrayList<>();

    private AppLogNewUtils() {
    }

    public static void onEventV3(String event, JSONObject params) {
        String text = event + ' ' + (params == null ? "{}" : params.toString());
        Log.d("AppLogNewUtils", text);
        synchronized (RECENT) {
            RECENT.add(text);
            if (RECENT.size() > MAX) {
                RECENT.remove(0);
            }
        }
    }

    public static void onEventV3Bundle(String event, Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, bundle.get(key));
                } catch (JSONException ignored) {
                    // keys are plain strings
                }
            }
        }
        onEventV3(event, json);
    }

    /** Events sent so far in this process ("name {json}"), oldest first. */
    public static List<String> getRecentEvents() {
        synchronized (RECENT) {
            return new ArrayList<>(RECENT);
        }
    }
}
