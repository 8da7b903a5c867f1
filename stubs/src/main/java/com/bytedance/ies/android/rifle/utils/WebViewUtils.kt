// Stand-in for the Rifle hybrid-container SDK (com.bytedance.ies.android.rifle.utils.WebViewUtils): last preparations of a container WebView.
package com.bytedance.ies.android.rifle.utils

import android.webkit.WebView

object WebViewUtils {
    /** Drops the accessibility bridges that old WebViews exposed to JavaScript. */
    @JvmStatic
    fun prepare(webView: WebView?) {
        webView ?: return
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_")
            webView.removeJavascriptInterface("accessibility")
            webView.removeJavascriptInterface("accessibilityTraversal")
        } catch (t: Throwable) {
            RifleLogger.e("WebViewUtils", "prepare failed", t)
        }
    }
}
