// Stand-in for the push SDK's entry point (obfuscated name kept): start with the device ids, apply
// the push settings, answer whether notifications are allowed. No push channel is reached: the
// started ids and the settings are kept for the app to read back. As the SDK does, it creates the
// app's configuration by its fixed name (com.bytedance.push.BDPushConfiguration) when push starts,
// takes the app's identity from it, tells its life adapters and reports the registration as done.
package com.bytedance.push;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.bytedance.push.config.BaseBDPushConfiguration;
import com.bytedance.push.config.PushBaseConfiguration;
import com.bytedance.push.interfaze.RegisterResultCallback;
import com.ss.android.message.IPushLifeAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();
    /** The registration result the OPPO channel reports (the app then asks for the notification permission). */
    private static final int CHANNEL_OPPO = 10;
    /** The SDK's own channel, used on other devices. */
    private static final int CHANNEL_SELF = 0;
    private static final String CONFIGURATION_CLASS = "com.bytedance.push.BDPushConfiguration";

    private final Map<String, String> startParams = new HashMap<>();
    private JSONObject settings;
    private boolean started;
    private BaseBDPushConfiguration configuration;
    private PushBaseConfiguration baseConfiguration;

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
        BaseBDPushConfiguration config = configuration();
        if (config == null) {
            return;
        }
        baseConfiguration = config.getBDPushBaseConfiguration();
        Context context = com.bytedance.push.p.b.a();
        for (IPushLifeAdapter adapter : config.getPushLifeAdapters()) {
            adapter.onPushStart(context);
        }
        RegisterResultCallback callback = config.getRegisterResultCallback();
        if (callback != null) {
            callback.onRegisterResult(true, "oppo".equalsIgnoreCase(Build.MANUFACTURER) ? CHANNEL_OPPO : CHANNEL_SELF);
        }
    }

    /** The app's push configuration, created once from the application the hook holds; null before that. */
    private synchronized BaseBDPushConfiguration configuration() {
        Context context = com.bytedance.push.p.b.a();
        if (configuration == null && context instanceof Application) {
            try {
                configuration = (BaseBDPushConfiguration) Class.forName(CONFIGURATION_CLASS)
                        .getConstructor(Application.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return configuration;
    }

    /** The app identity and host the configuration gave at the last start. */
    public synchronized PushBaseConfiguration getBaseConfiguration() {
        return baseConfiguration;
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
