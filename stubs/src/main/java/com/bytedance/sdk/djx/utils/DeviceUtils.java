// Stand-in for the drama SDK's (com.bytedance.sdk.djx.utils) device helpers.
package com.bytedance.sdk.djx.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True when the screen is of the large size class (a tablet). */
    public static boolean isTablet() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
