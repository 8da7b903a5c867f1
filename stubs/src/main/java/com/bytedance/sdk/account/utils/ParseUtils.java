// Stand-in for the account SDK's (com.bytedance.sdk.account.utils) number parsing with a fallback.
package com.bytedance.sdk.account.utils;

public final class ParseUtils {
    private ParseUtils() {
    }

    public static long parseLong(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
