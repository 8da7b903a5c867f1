/*
 * Shows centered toasts from any thread and offers small display helpers. Each show call funnels
 * into showToastInternal, which drops null contexts and empty messages and reposts itself to the
 * main looper when called off the main thread. On the main thread it lets the static interceptor
 * consume the toast, then lets a ToastCallback context render it, or else shows a system Toast.
 * Also converts dp and sp to pixels and reads night mode from the configuration.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * When set and its intercept returns true, the toast is not shown at all.
     */
    private static ToastUtils.ToastInterceptor toastInterceptor;

    public ToastUtils() {
    }

    public static float dpToPx(Context context, float dpValue) {
        if (context != null) {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adds 0.5 so a later int cast rounds to nearest; e.g. 10 dp at density 2.75 gives
            // 28.0. A null context gives 0.
            return dpValue * scale + 0.5F;
        } else {
            return 0.0F;
        }
    }

    public static float spToPx(Context context, float spValue) {
        // In sp, so the user's font scale applies.
        return context != null ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) : 0.0F;
    }

    public static void showToastById(Context context, int messageId) {
        // The string resource is resolved on the calling thread, before any switch to the main
        // thread.
        showToast(context, context.getString(messageId));
    }

    public static void showToast(Context context, String message) {
        showToastWithType(context, 0, message);
    }

    public static void showToastWithType(Context context, int type, String message) {
        showToastInternal(context, type, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    private static void showToastInternal(final Context context, final int type, final String message, final int length, final int gravity) {
        if (context != null && !TextUtils.isEmpty(message)) {
            if (!isMainThread()) {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    public void run() {
                        ToastUtils.showToastInternal(context, type, message, length, gravity);
                    }
                });
            } else {
                // The interceptor receives the raw length constant, not milliseconds.
                if (toastInterceptor != null && toastInterceptor.intercept(context, type, message, length, gravity)) {
                    return;
                }

                // A context implementing ToastCallback renders the toast itself. LENGTH_LONG goes
                // to the typed variant; otherwise LENGTH_SHORT becomes 2000 ms.
                if (context instanceof ToastCallback) {
                    if (length == Toast.LENGTH_LONG) {
                        ((ToastCallback)context).showTypedToast(type, message);
                    } else {
                        ((ToastCallback)context).showPositionedToast(type, message, length == Toast.LENGTH_SHORT ? 2000 : length, gravity);
                    }
                } else {
                    // Failures creating or showing the system toast are caught and do not reach
                    // the caller.
                    try {
                        Toast toast = Toast.makeText(context, message, length);
                        if (toast != null) {
                            // Offsets are zero, so the toast sits exactly at the given gravity,
                            // centered by default.
                            toast.setGravity(gravity, 0, 0);
                            toast.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper and counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        } else if (context.getResources() == null) {
            return false;
        } else if (context.getResources().getConfiguration() == null) {
            return false;
        } else {
            // Keeps only the night bits of uiMode, so both the undefined and the explicit no
            // values count as not night.
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public interface ToastInterceptor {
        /**
         * Return true to take over the toast; duration is the Toast length constant as passed.
         */
        boolean intercept(Context context, int type, CharSequence message, long duration, int gravity);
    }
}
