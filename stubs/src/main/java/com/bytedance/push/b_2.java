// Stand-in for the push SDK's entry point (obfuscated name kept): start with the device ids, apply
// the push settings, answer whether notifications are allowed. No push channel is reached: the
// started ids and the settings are kept for the app to read back.
package com.bytedance.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final Map<String, String> startParams = new HashMap<>();
    private JSONObject settings;
    private boolean started;

    public static b_2 a() {
        return INSTANCE;
    }

    /** Starts push for the device whose ids the map holds (device_id, install_id, clientudid). */
    public synchronized void a(Map<String, String> params, boolean force) {
        if (params == null || params.get("device_id") == null) {
            throw new IllegalArgumentException("device_id missing");
        }
        startParams.clear();
        startParams.putAll(params);
        started = true;
    }

    /** The push part of the app settings (sdk_key_PushSDK). */
    public synchronized void a(Context context, JSONObject appSettings) {
        if (context != null && com.bytedance.push.p.b.a() == null) {
            com.bytedance.push.p.b.b(context);
        }
        settings = appSettings == null ? null : appSettings.optJSONObject("sdk_key_PushSDK");
    }

    /** Whether the system lets the app post notifications. */
    public boolean c() {
        Context context = com.bytedance.push.p.b.a();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Asks for the notification permission: there is no system prompt here, so the answer is the current state. */
    public boolean d() {
        return c();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized Map<String, String> getStartParams() {
        return new HashMap<>(startParams);
    }

    public synchronized JSONObject getSettings() {
        return settings;
    }
}
