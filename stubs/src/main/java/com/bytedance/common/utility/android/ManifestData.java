// Stand-in for the common utility library's manifest reader (com.bytedance.common.utility.android):
// the application's <meta-data> values.
package com.bytedance.common.utility.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestData {
    private ManifestData() {
    }

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data != null ? data : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }

    /** The value as text, or null when absent. */
    public static String getString(Context context, String name) {
        Object value = metaData(context).get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a number, or 0 when absent or not a number. */
    public static int getInt(Context context, String name) {
        Object value = metaData(context).get(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
