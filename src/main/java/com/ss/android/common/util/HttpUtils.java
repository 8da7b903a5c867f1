/*
 * Classifies URL strings by a case-sensitive prefix, and null or empty input gives false.
 */
package com.ss.android.common.util;

import com.bytedance.common.utility.StringUtils;

public class HttpUtils {

    public static boolean isHttpUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean isByteDanceUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("appscheme://");
    }
}
