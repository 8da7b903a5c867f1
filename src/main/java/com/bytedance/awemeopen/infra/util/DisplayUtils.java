/*
 * Converts dp to pixels using a screen density that is read once from the window manager and
 * cached for the rest of the process.
 */
package com.bytedance.awemeopen.infra.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * -1 marks "not read yet"; any successfully read value, including 0, is cached.
     */
    private static float density = -1f;

    public static int dpToPx(Context context, float dpValue) {
        float scale = getDensity(context);
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, then 26.
        int i = (int) (dpValue * scale + 0.5f);
        return i;
    }

    public static float getDensity(Context context) {
        if (density >= 0) {
            return density;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            return density;
        } catch (Exception e) {
            // The fallback of 2 is not cached, so the next call tries the window manager again.
            return 2f;
        }
    }


    private static int screenHeight = 0;
    private static int screenWidth = 0;

}
