// Stand-in for the AppLog (event log and device register) SDK (com.ss.android.common.applog.AppLog):
// no register server, so the device id and install id are made on the device once (random numbers
// kept in SharedPreferences "applog_stand_in") and read back from there. Only the id calls callers
// use are here.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaria.android.utils.ContextSupplier;

import java.security.SecureRandom;

public final class AppLog {
    private static final String SP_NAME = "applog_stand_in";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AppLog() {
    }

    private static String id(String key) {
        Context context = ContextSupplier.getApplicationContext();
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            synchronized (AppLog.class) {
                value = sp.getString(key, null);
                if (value == null) {
                    // a positive 16-digit number, the shape the app's ids have
                    value = String.valueOf(1_000_000_000_000_000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9_000_000_000_000_000L);
                    sp.edit().putString(key, value).apply();
                }
            }
        }
        return value;
    }

    public static String getServerDeviceId() {
        return id("device_id");
    }

    public static String getInstallId() {
        return id("install_id");
    }
}
