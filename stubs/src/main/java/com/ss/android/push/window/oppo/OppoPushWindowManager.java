// Stand-in for the push SDK's OPPO in-app push window manager: keeps the window's settings from the
// app settings (push_window_* keys) and stores/reloads them; no window is drawn here.
package com.ss.android.push.window.oppo;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class OppoPushWindowManager {
    private static final String KEY_ENABLE = "oppo_push_window_enable";
    private static volatile OppoPushWindowManager sInstance;
    private static IOppoPushWindowDepend sDepend;
    private boolean enabled;

    private OppoPushWindowManager() {
    }

    public static void init(Context context, IOppoPushWindowDepend depend) {
        sDepend = depend;
        getInstance(context);
    }

    public static OppoPushWindowManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OppoPushWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new OppoPushWindowManager();
                }
            }
        }
        return sInstance;
    }

    public static IOppoPushWindowDepend getDepend() {
        return sDepend;
    }

    /** The app settings: the window is on when they say so (push_window_enable). */
    public void onGetAppData(JSONObject data) {
        if (data != null && data.has("push_window_enable")) {
            enabled = data.optInt("push_window_enable", 0) > 0 || data.optBoolean("push_window_enable", false);
        }
    }

    public void onSaveData(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_ENABLE, enabled);
    }

    public void onLoadData(SharedPreferences sp) {
        enabled = sp.getBoolean(KEY_ENABLE, enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
