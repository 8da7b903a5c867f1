package com.evsaria.android.m_chooser.impl.util;

import android.content.Context;
import android.widget.Toast;

/** Chooser toasts and duration display. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rounds a duration in milliseconds to the nearest whole second (still in milliseconds), so a
     * 2.6 s clip shows as 3 s. Rounding twice gives the same value.
     */
    public static long convertDuration(long millis) {
        return (millis + 500) / 1000 * 1000;
    }
}
