/*
 * Detects repeated clicks on the same view within a threshold, 1200 ms by default. The last
 * accepted click time per view is kept in a static WeakHashMap, so the map does not keep views
 * alive.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.view.View;

import java.util.WeakHashMap;

public class FastClickUtils {

    private static final WeakHashMap<View, Long> lastClickTimes = new WeakHashMap<>();

    public static boolean isFastClick(View view) {
        return isFastClick(view, 1200L);
    }

    public static boolean isFastClick(View view, long threshold) {
        if (view == null) {
            return false;
        }
        Long lastClickTime = lastClickTimes.get(view);
        // Monotonic milliseconds, unaffected by wall-clock changes.
        long nowTime = System.nanoTime() / 1000000L;
        if (lastClickTime == null) {
            lastClickTime = Long.valueOf(nowTime);
            lastClickTimes.put(view, lastClickTime);
            return false;
        } else {
            boolean isFast = nowTime - lastClickTime <= threshold;
            // Only an accepted click resets the time. Example with a 1200 threshold: accepted at
            // 0, a tap at 1000 is fast and a tap at 1300 is not, so 1300 becomes the new time.
            if (!isFast) {
                lastClickTimes.put(view, Long.valueOf(nowTime));
            }
            return isFast;
        }
    }
}
