// Stand-in for the ad Lynx SDK (common.utils.ViewUtils): view tree helpers.
package com.ss.android.ad.lynx.common.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Moves the view into parent (out of any parent it had) with these layout params. */
    public static void addView2Parent(View view, ViewGroup parent, ViewGroup.LayoutParams params) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, params);
    }
}
