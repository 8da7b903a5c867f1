package com.evsaria.android.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * Lets an Activity's content draw under the system bars. Its status bar controller keeps the
 * root view clear of the status bar (top padding) while enabled; full-screen video disables it.
 */
public class ImmersiveBarHelper {

    private final Activity activity;
    private final View rootView;
    private final StatusBarController statusBarController;

    public ImmersiveBarHelper(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.statusBarController = new StatusBarController();
    }

    @Nullable
    public StatusBarController getStatusBarController() {
        return statusBarController;
    }

    /** The same controller, under the name some screens use. */
    @Nullable
    public StatusBarController getStatusBar() {
        return statusBarController;
    }

    /** Content drawn under a transparent status bar, kept clear of it by the controller. */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            setImmersive(true);
        }
        statusBarController.setEnabled(enabled);
    }

    /** Layout behind a transparent status bar (the page paints its own background there). */
    public void setImmersive(boolean immersive) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /** A translucent (dimmed) status bar over the content. */
    public void setTranslucent(boolean translucent) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The bars of the activity's window; the bottom is immersive with a transparent navigation bar. */
    public static ImmersiveBarInfo getImmersiveBarInfo(Activity activity) {
        int statusBarHeight = DeviceInfoUtil.getStatusBarHeight(activity);
        Resources res = activity.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        boolean bottomImmersive = false;
        Window window = activity.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            bottomImmersive = window.getNavigationBarColor() == Color.TRANSPARENT
                    || (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        }
        return new ImmersiveBarInfo(statusBarHeight, navigationBarHeight, bottomImmersive);
    }

    public class StatusBarController {
        private boolean enabled;
        private int originalTopPadding = -1;

        /** While enabled the root view is padded by the status bar height. */
        public void setEnabled(boolean enable) {
            if (rootView == null || enabled == enable) {
                return;
            }
            enabled = enable;
            if (originalTopPadding < 0) {
                originalTopPadding = rootView.getPaddingTop();
            }
            int top = enable ? originalTopPadding + DeviceInfoUtil.getStatusBarHeight(activity) : originalTopPadding;
            rootView.setPadding(rootView.getPaddingLeft(), top, rootView.getPaddingRight(), rootView.getPaddingBottom());
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** Hides or shows the status bar itself (full screen). */
        public void setStatusBarVisible(boolean visible) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            if (visible) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
