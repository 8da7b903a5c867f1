// Stand-in for the common utility library's DeviceUtils (com.bytedance.common.utility): screen size in pixels.
package com.bytedance.common.utility;

import android.content.Context;

public class DeviceUtils {
    public static int getScreenWidth(Context context) {
        return UIUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UIUtils.getScreenHeight(context);
    }
}
