/*
 * Keeps one instance per process, created on the first getInstance call, over a private
 * preferences file that holds one key.
 */
package com.bytedance.sync.c;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored device id of the sync client, kept in its own preferences file.
 */
public class DeviceIdProvider {
    private static final String PREFS = "bsync_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static volatile DeviceIdProvider sInstance;

    private final SharedPreferences prefs;

    private DeviceIdProvider(Context context) {
        // The singleton keeps the application context rather than the caller's.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static DeviceIdProvider getInstance(Context context) {
        // Double-checked creation; the volatile field makes the built instance visible to other
        // threads.
        if (sInstance == null) {
            synchronized (DeviceIdProvider.class) {
                if (sInstance == null) {
                    sInstance = new DeviceIdProvider(context);
                }
            }
        }
        return sInstance;
    }

    public String getDeviceId() {
        // Empty until an id has been saved.
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    public void saveDeviceId(String deviceId) {
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
