/*
 * Stores, reads and removes string entries in private SharedPreferences files, where the first
 * argument names the preferences file and the second is the entry key. Each public method first
 * rejects an empty file name or key, then resolves the file through the context registered for
 * IAppContext in ServiceLocator. When no context is available, reads return an empty string and
 * writes or removals do nothing.
 */
package com.ss.android.excitingvideo.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.ss.android.excitingvideo.IAppContext;

public final class SharedPreferenceUtils {

    private SharedPreferenceUtils() {
        // Do nothing.
    }

    /**
     * Returns null for an empty name, a missing IAppContext or a missing Context, so callers must
     * null-check.
     */
    private static SharedPreferences getSharedPreferences(String preferenceName) {
        if (!TextUtils.isEmpty(preferenceName) && ServiceLocator.get(IAppContext.class) != null
                && ServiceLocator.get(IAppContext.class).getContext() != null) {
            return ServiceLocator.get(IAppContext.class)
                    .getContext().getApplicationContext()
                    .getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
        return null;
    }

    public static String getSharedPreferencesValue(String key, String secretKey,
            String defaultValue) {
        if (!assertParams(key, secretKey)) {
            return "";
        }
        SharedPreferences preference = getSharedPreferences(key);
        // A missing preferences file yields an empty string, not defaultValue; defaultValue is
        // returned only when the file resolves but has no entry for secretKey.
        return preference != null ? preference.getString(secretKey, defaultValue) : "";
    }

    public static void setSharedPreferences(String key, String secretKey, String secretValue) {
        if (!assertParams(key, secretKey)) {
            return;
        }
        SharedPreferences preference = getSharedPreferences(key);
        if (preference != null) {
            // apply() commits to memory at once and writes to disk in the background without
            // reporting failure.
            preference.edit().putString(secretKey, secretValue).apply();
        }
    }

    public static void removeSharedPreferences(String key, String secretKey) {
        if (!assertParams(key, secretKey)) {
            return;
        }
        SharedPreferences preference = getSharedPreferences(key);
        if (preference != null) {
            preference.edit().remove(secretKey).apply();
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so null names or keys are rejected too.
     */
    private static boolean assertParams(String key, String secretKey) {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(secretKey);
    }

}
