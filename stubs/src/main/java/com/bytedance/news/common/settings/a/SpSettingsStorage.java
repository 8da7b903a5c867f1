// Stand-in for the news settings SDK's storage of a settings group's values (SharedPreferences-backed
// implementation of com.bytedance.news.common.settings.api.i).
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.i;

public class SpSettingsStorage implements i {
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public SpSettingsStorage(Context context, String storage) {
        sp = context.getSharedPreferences("__settings_" + (storage == null || storage.isEmpty() ? "app" : storage),
                Context.MODE_PRIVATE);
    }

    @Override
    public boolean e(String key) {
        return sp.contains(key);
    }

    @Override
    public String a(String key) {
        return sp.getString(key, null);
    }

    @Override
    public synchronized void a(String key, String value) {
        if (editor == null) {
            editor = sp.edit();
        }
        editor.putString(key, value);
    }

    @Override
    public synchronized void a() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
