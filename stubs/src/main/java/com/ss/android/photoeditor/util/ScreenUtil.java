// Stand-in for the photo editor's (com.ss.android.photoeditor) screen helpers: dp to pixels on this display.
package com.ss.android.photoeditor.util;

import android.content.res.Resources;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dip2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
