// Stand-in for AppLog's static entry: new instances, the default (first started) instance's V3 events, and its common parameters added to URLs.
package com.bytedance.applog;

import android.content.Context;
import android.net.Uri;

import com.bytedance.bdinstall.Level;

import org.json.JSONObject;

public final class AppLog {
    private static volatile f_2 defaultInstance;

    private AppLog() {
    }

    public static f_2 newInstance() {
        return new f_2();
    }

    static void onInstanceStarted(f_2 instance) {
        if (defaultInstance == null) {
            defaultInstance = instance;
        }
    }

    public static f_2 getDefaultInstance() {
        return defaultInstance;
    }

    public static void onEventV3(String event, JSONObject params) {
        f_2 instance = defaultInstance;
        if (instance != null) {
            instance.a(event, params);
        }
    }

    /** Adds aid, device id and channel (and, from L1, the app name) to url, unless it has them already. */
    public static String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        f_2 instance = defaultInstance;
        if (url == null || instance == null || instance.getConfig() == null) {
            return url;
        }
        InitConfig config = instance.getConfig();
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        add(uri, builder, "aid", config.getAid());
        add(uri, builder, "device_id", instance.getDid());
        add(uri, builder, "channel", config.getChannel());
        if (level != Level.L0) {
            add(uri, builder, "app_name", config.getAppName());
        }
        return builder.build().toString();
    }

    private static void add(Uri uri, Uri.Builder builder, String key, String value) {
        if (value != null && !value.isEmpty() && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
