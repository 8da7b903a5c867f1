/*
 * Registers the landing-page security extension on a WebView as soon as the host is built; start()
 * does nothing further.
 */
package com.bytedance.android.ad.security.adlp.webx

import android.webkit.WebView
import com.bytedance.webx.core.webview.WebViewContainer

class AdLpSecExtensionHost(
    private val webView: WebView,
    private val cid: String,
    private val logExtra: String,
    private val webUrl: String?,
) {
    /**
     * Only WebViewContainer instances get an extension; for any other WebView, or a container
     * without an extendable context, nothing is registered.
     */
    private val extension: AdLpSecTtwvExtension? = (webView as? WebViewContainer)?.let {
        AdLpSecTtwvExtension(
            webView = it,
            cid = cid,
            logExtra = logExtra,
        ).also { ext ->
            it.extendableContext?.extend(ext)
        }
    }

    fun start() {
        // No-op; the extension is registered on construction.
    }
}
