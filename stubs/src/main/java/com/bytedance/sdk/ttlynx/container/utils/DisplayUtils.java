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
}
