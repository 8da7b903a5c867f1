// Stand-in for the in-house splash ad SDK's string helper (com.ss.android.ad.splash.utils.StringUtils).
package com.ss.android.ad.splash.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
