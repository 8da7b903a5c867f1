/*
 * Static logging helpers whose one-argument forms use the tag "SmartRouter". Only debug obeys the
 * enabled switch, which starts false; warn and error always reach Log.
 */
package com.bytedance.router.util;

import android.util.Log;

public final class Logger2 {

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        debug("SmartRouter", msg);
    }

    public static void warn(String msg) {
        warn("SmartRouter", msg);
    }

    public static void error(String msg) {
        error("SmartRouter", msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

}
