// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.utils.DisplayUtils): dp to pixels with the
// context's display density, rounded.
package com.bytedance.sdk.ttlynx.container.utils;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2Px(float dp, Context context) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int dp2px(int dp, Context context) {
        return dip2Px(dp, context);
    }

    /** The screen's size in dp. */
    public static android.util.Size getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density <= 0 ? 1f : metrics.density;
        return new android.util.Size(Math.round(metrics.widthPixels / density), Math.round(metrics.heightPixels / density));
    }
}
