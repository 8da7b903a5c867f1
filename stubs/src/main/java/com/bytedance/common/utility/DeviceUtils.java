// Stand-in for the common utility library's DeviceUtils (com.bytedance.common.utility): screen size in pixels.
package com.bytedance.common.utility;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
