// Stand-in for the CJPay payment SDK (com.android.ttcjpaysdk): the page transition animations
// (enter, exit) that CJPayBundle.withAnimationType picks, taken from the platform's own.
package com.android.ttcjpaysdk.base.utils;

public final class CJPayActivityUtils {
    private CJPayActivityUtils() {
    }

    public static int[] getAddOrRemoveAnimRes() {
        return new int[]{android.R.anim.slide_in_left, android.R.anim.slide_out_right};
    }

    public static int[] getFadeInOrOutAnimRes() {
        return new int[]{android.R.anim.fade_in, android.R.anim.fade_out};
    }
}
