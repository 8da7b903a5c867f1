// Stand-in for the ad SDKs' shared UI helpers (com.ss.android.ad.utils.UIUtils).
package com.ss.android.ad.utils;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    public static float dip2Px(Context context, float dp) {
        return context == null ? dp : dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, int px) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** The status bar height the system declares (0 when it declares none). */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
