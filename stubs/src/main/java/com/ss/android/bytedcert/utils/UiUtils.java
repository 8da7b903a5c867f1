// Stand-in for the face verification SDK (com.ss.android.bytedcert): its size helper.
package com.ss.android.bytedcert.utils;

import android.content.Context;

public final class UiUtils {
    private UiUtils() {
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The radius of the face circle on the liveness page: a third of the screen width. */
    public static float getCircleRadius(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3f;
    }
}
