/*
 * Every method is a static call on a passed Context or Activity and does nothing, or returns 0,
 * when it is null; showStatusBar and hideStatusBar undo each other by clearing and adding the same
 * window flag.
 */
package com.ss.android.excitingvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** Screen size and full-screen / status-bar switches for the reward activity. */
public final class UIUtils {
    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Pixels from the resources' display metrics.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Lays the activity out under the system bars. */
    public static void fitFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        // These flags only let content draw behind the status bar; they neither hide it nor touch
        // FLAG_FULLSCREEN, which the two methods below manage.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void showStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
