// Stand-in for the ad SDK's URL helpers (com.ss.android.ad.utils.HttpUtils).
package com.ss.android.ad.utils;

public final class HttpUtils {
    private HttpUtils() {
    }

    /** Whether the text is an http or https URL. */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
