// Stand-in for the AppLog SDK's v1 event API (com.ss.android.common.lib.MobClickCombiner): each
// v1 event (category, tag/label, value, ext_value, extra json) goes to the event log as a v3 event
// named by its category, with the other fields as params; resume/pause are logged as events too.
package com.ss.android.common.lib;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class MobClickCombiner {
    private static volatile String channel;
    private static volatile String versionName;
    private static volatile int versionCode;
    private static volatile boolean inited;

    private MobClickCombiner() {
    }

    public static void init(Context context) {
        inited = true;
    }

    public static void setAgentChannel(String agentChannel) {
        channel = agentChannel;
    }

    public static void setVersionInfo(String name, int code) {
        versionName = name;
        versionCode = code;
    }

    public static void onResume(Context context) {
        AppLogNewUtils.onEventV3("app_resume", page(context));
    }

    public static void onPause(Context context) {
        AppLogNewUtils.onEventV3("app_pause", page(context));
    }

    private static JSONObject page(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("page", context != null ? context.getClass().getName() : "");
        } catch (JSONException ignored) {
        }
        return json;
    }

    public static void onEvent(Context context, String category) {
        onEvent(context, category, null, null, 0L, 0L, null);
    }

    public static void onEvent(Context context, String category, String label) {
        onEvent(context, category, label, null, 0L, 0L, null);
    }

    public static void onEvent(Context context, String category, String label, long value, long extValue) {
        onEvent(context, category, label, null, value, extValue, null);
    }

    public static void onEvent(Context context, String category, String label, long value, long extValue, JSONObject extra) {
        onEvent(context, category, label, null, value, extValue, extra);
    }

    public static void onEvent(Context context, String category, String label, String key, long value, long extValue) {
        onEvent(context, category, label, key, value, extValue, null);
    }

    public static void onEvent(Context context, String category, String label, String key, long value, long extValue, JSONObject extra) {
        if (category == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if (label != null) params.put("tag", label);
            if (key != null) params.put("label", key);
            params.put("value", value);
            params.put("ext_value", extValue);
            if (extra != null) {
                for (Iterator<String> it = extra.keys(); it.hasNext(); ) {
                    String k = it.next();
                    params.put(k, extra.opt(k));
                }
            }
        } catch (JSONException ignored) {
        }
        AppLogNewUtils.onEventV3(category, params);
    }
}
