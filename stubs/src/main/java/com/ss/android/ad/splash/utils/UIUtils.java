// Stand-in for the in-house splash ad SDK's UI helpers (com.ss.android.ad.splash.utils.UIUtils).
package com.ss.android.ad.splash.utils;

import android.content.Context;
import android.view.View;

public final class UIUtils {

    private UIUtils() {
    }

    /** dp to px with the context's density (1 without a context). */
    public static float dip2Px(Context context, float dp) {
        if (context == null) {
            return dp;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Sets the visibility only when it differs (a null view is ignored). */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
