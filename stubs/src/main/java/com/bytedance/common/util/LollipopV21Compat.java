// Stand-in for the ByteDance common util library (com.bytedance.common.util.LollipopV21Compat): API 21 WebView calls, guarded.
package com.bytedance.common.util;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Each call is skipped when its argument is null.
 */
public final class LollipopV21Compat {
    private LollipopV21Compat() {
    }

    public static void setMixedContentMode(WebSettings settings, int mode) {
        if (settings != null) {
            settings.setMixedContentMode(mode);
        }
    }

    public static void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        if (webView != null) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
        }
    }
}
