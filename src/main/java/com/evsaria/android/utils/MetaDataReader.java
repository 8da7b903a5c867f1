/*
 * Loads the application's manifest meta-data bundle once into a process-wide instance and reads
 * typed values from it with defaults. The first getInstance call fixes the bundle; later calls
 * return that same instance whatever context they pass.
 */
package com.evsaria.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's manifest meta-data (read once, then kept).
 */
public final class MetaDataReader {
    private static volatile MetaDataReader sInstance;
    private final Bundle metaData;

    private MetaDataReader(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (Exception ignored) {
            // no meta-data
        }
        // When the package lookup fails or the manifest has no meta-data, an empty bundle stands
        // in, so every getter returns its default instead of failing on null.
        metaData = data != null ? data : new Bundle();
    }

    public static MetaDataReader getInstance(Context context) {
        // The volatile field lets the unlocked first check see a fully built instance, and the
        // second check inside the lock stops two threads from both building one.
        if (sInstance == null) {
            synchronized (MetaDataReader.class) {
                if (sInstance == null) {
                    sInstance = new MetaDataReader(context);
                }
            }
        }
        return sInstance;
    }

    /** The value as text (numbers too), or def when the key is absent. */
    public String getString(String key, String def) {
        Object value = metaData.get(key);
        return value != null ? String.valueOf(value) : def;
    }

    public int getInt(String key, int def) {
        Object value = metaData.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed before parsing, so " 42 " gives 42, while "abc" gives def.
            return value != null ? Integer.parseInt(String.valueOf(value).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = metaData.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A non-Boolean value goes through Boolean.parseBoolean, so only text equal to "true"
        // ignoring case gives true; "1" gives false, not def.
        return value != null ? Boolean.parseBoolean(String.valueOf(value)) : def;
    }
}
