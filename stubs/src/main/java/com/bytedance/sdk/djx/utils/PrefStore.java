// Stand-in for the drama SDK's (com.bytedance.sdk.djx) PrefStore: a named SharedPreferences file, one instance a name.
package com.bytedance.sdk.djx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public final class PrefStore {
    private static final ConcurrentHashMap<String, PrefStore> STORES = new ConcurrentHashMap<>();
    private final String name;
    private SharedPreferences prefs;

    private PrefStore(String name) {
        this.name = name;
    }

    public static PrefStore getInstance(String name) {
        return STORES.computeIfAbsent(name, PrefStore::new);
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            prefs = ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
