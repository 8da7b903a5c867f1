package com.evsaria.android.uikit.base;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Switches the colour of the status bar's icons and text: dark content on a light bar, or light
 * content on a dark bar. Returns whether the system could do it (API 23 and later).
 */
public final class StatusBarContentUtil {
    private StatusBarContentUtil() {
    }

    /** Dark icons and text; false when the system cannot switch them. */
    public static boolean setStatusBarDarkMode(Activity activity) {
        return setLightStatusBar(activity, true);
    }

    /** Light icons and text; false when the system cannot switch them. */
    public static boolean setStatusBarLightMode(Activity activity) {
        return setLightStatusBar(activity, false);
    }

    private static boolean setLightStatusBar(Activity activity, boolean darkContent) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkContent) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
