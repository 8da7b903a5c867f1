// Stand-in for the common utility library's UIUtils (com.bytedance.common.utility).
package com.bytedance.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public final class UIUtils {
    private UIUtils() {
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the text as a plain toast; the icon is not drawn. */
    public static void displayToastWithIcon(Context context, int iconRes, int textRes) {
        if (context != null) {
            displayToastWithIcon(context, iconRes, context.getString(textRes));
        }
    }

    public static void displayToastWithIcon(Context context, int iconRes, String text) {
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float dip2Px(Context context, float dip) {
        return context == null ? dip : dip * context.getResources().getDisplayMetrics().density;
    }

    /** Sets the view's layout width and height; a value below -2 (e.g. -3) leaves that side as it is. */
    public static void updateLayout(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        boolean changed = false;
        if (width >= ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != width) {
            lp.width = width;
            changed = true;
        }
        if (height >= ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != height) {
            lp.height = height;
            changed = true;
        }
        if (changed) {
            view.setLayoutParams(lp);
        }
    }

    public static void requestOrienation(Activity activity, boolean landscape) {
        if (activity != null) {
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static int px2dip(Context context, float px) {
        return context == null ? (int) px : (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return px2dip(context, (float) px);
    }

    public static float sp2px(Context context, float sp) {
        return context == null ? sp : sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }
}
