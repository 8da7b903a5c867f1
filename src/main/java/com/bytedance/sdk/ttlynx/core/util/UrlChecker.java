package com.bytedance.sdk.ttlynx.core.util;

import com.bytedance.common.utility.StringUtils;

/**
 * 简单封装了一些url链接相关的工具方法
 */
public final class UrlChecker {

    public static boolean isHttpUrl(String url) {
        // Null or empty input gives false.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
