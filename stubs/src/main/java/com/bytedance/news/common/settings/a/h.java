// Stand-in for the news settings SDK's local bookkeeping store (com.bytedance.news.common.settings.a.h, obfuscated name kept).
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.f;

/**
 * Per settings group: the generated version it last stored values under, the token of the raw
 * settings it last took, and whether its app settings moved to the one shared storage.
 */
public class h {
    private static volatile h instance;
    private final SharedPreferences sp;

    private h(Context context) {
        sp = context.getSharedPreferences("__settings_local_store", Context.MODE_PRIVATE);
    }

    public static h a(Context context) {
        if (instance == null) {
            synchronized (h.class) {
                if (instance == null) {
                    instance = new h(context);
                }
            }
        }
        return instance;
    }

    /** The version recorded for the group; 0 when none. */
    public int c(String key) {
        return sp.getInt("version_" + key, 0);
    }

    public void a(String key, int version) {
        sp.edit().putInt("version_" + key, version).apply();
    }

    /** Whether the storage holds raw settings newer than the ones the group last took. */
    public boolean c(String key, String storage) {
        f latest = com.bytedance.news.common.settings.a.f.a(com.bytedance.news.common.settings.a.a.getContext()).a(storage);
        if (latest == null || latest.c() == null) {
            return false;
        }
        return !latest.c().equals(sp.getString("token_" + key, null));
    }

    /** Records the token of the raw settings the group took. */
    public void b(String key, String token) {
        sp.edit().putString("token_" + key, token).apply();
    }

    /** Whether the group already moved its app settings to the one shared storage. */
    public boolean e(String key) {
        return sp.getBoolean("one_sp_" + key, false);
    }

    public void d(String key) {
        sp.edit().putBoolean("one_sp_" + key, true).apply();
    }
}
