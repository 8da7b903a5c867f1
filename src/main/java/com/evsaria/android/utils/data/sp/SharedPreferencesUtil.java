package com.evsaria.android.utils.data.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.evsaria.android.utils.ContextSupplier;

/**
 * Reads and writes values in named SharedPreferences files (private mode). The Application calls
 * init early; before that the context comes from ContextSupplier. Writes are applied
 * asynchronously.
 */
public final class SharedPreferencesUtil {
    private static Context appContext;

    private SharedPreferencesUtil() {
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    private static Context context() {
        Context current = ContextSupplier.getApplicationContext();
        if (current != null) {
            return current;
        }
        if (appContext == null) {
            throw new IllegalStateException("SharedPreferencesUtil used before a context is set");
        }
        return appContext;
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Called with each message of the main thread's handler. Writes here go through apply(), and
     * nothing waits on them at pause or stop, so no message needs handling; always false.
     */
    public static boolean handleHCallback(Message msg) {
        return false;
    }

    public static int getInt(String file, String key, int defValue) {
        return getSharedPreferences(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        getSharedPreferences(file).edit().putInt(key, value).apply();
    }

    public static long getLong(String file, String key, long defValue) {
        return getSharedPreferences(file).getLong(key, defValue);
    }

    public static void putLong(String file, String key, long value) {
        getSharedPreferences(file).edit().putLong(key, value).apply();
    }

    public static float getFloat(String file, String key, float defValue) {
        return getSharedPreferences(file).getFloat(key, defValue);
    }

    public static void putFloat(String file, String key, float value) {
        getSharedPreferences(file).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return getSharedPreferences(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        getSharedPreferences(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(String file, String key, String defValue) {
        return getSharedPreferences(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        getSharedPreferences(file).edit().putString(key, value).apply();
    }
}
