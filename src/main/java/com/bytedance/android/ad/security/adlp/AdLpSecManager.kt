/*
 * Ties one WebView's landing-page security pieces together: constructing the manager already
 * builds the resource manager and the extension host, which registers its extension at that point.
 * A later start() then attaches the resource manager to the WebView and starts the host.
 */
package com.bytedance.android.ad.security.adlp

import android.webkit.WebView
import com.bytedance.android.ad.security.adlp.res.AdLpSecResourceManager
import com.bytedance.android.ad.security.adlp.webx.AdLpSecExtensionHost
import com.bytedance.android.ad.security.api.adlp.AdLpSecManagerApi
import java.util.concurrent.atomic.AtomicBoolean

class AdLpSecManager(
    private val webView: WebView,
    private val cid: String,
    private val logExtra: String,
    private val webUrl: String?
) : AdLpSecManagerApi {
    companion object {
        private const val TAG: String = "AdLpSecManager"
    }

    private val initialized = AtomicBoolean(false)
    private val started = AtomicBoolean(false)

    private val resManager = AdLpSecResourceManager(
        webView,
        cid,
        logExtra,
        webUrl,
    )

    private val extensionHost = AdLpSecExtensionHost(
        webView = webView,
        cid = cid,
        logExtra = logExtra,
        webUrl = webUrl,
    )

    override fun start() {
        // compareAndSet lets only the first start() call run, even across threads; later calls
        // return at once.
        if (!started.compareAndSet(false, true)) {
            return
        }

        resManager.attachWebView()

        extensionHost.start()
    }
}
