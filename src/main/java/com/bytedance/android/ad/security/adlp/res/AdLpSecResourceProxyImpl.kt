/*
 * Expected call order: injectBridge installs the receiver, each finished page runs the collection
 * script, and cleanup takes the bridge away again. Each instance holds only its script provider
 * and its bridge receiver, both made once.
 */
package com.bytedance.android.ad.security.adlp.res

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.android.ad.security.adlp.cache.DedupCache
import com.bytedance.android.ad.security.adlp.settings.Base64ScriptProvider
import com.bytedance.android.ad.security.adlp.settings.ScriptConfig
import com.bytedance.android.ad.security.api.util.SecLogger
import com.bytedance.android.ad.security.api.util.SecReporter
import org.json.JSONObject

/**
 * The landing page's side of the resource check: visited URLs are recorded (frequency control),
 * and when image scanning is on, the page's inline base64 images are collected through the
 * SendBase64Image2AdSec bridge once a page finishes; each is reported by its size only. Requests
 * pass through unchanged.
 */
internal class AdLpSecResourceProxyImpl(
    private val manager: AdLpSecResourceManager,
    private val cid: String,
    private val logExtra: String,
    private val webUrl: String?
) : IAdLpSecResourceProxy {

    /**
     * This is invoked as a function in onPageFinished, so the script text is fetched again for
     * each finished page; it is built from a default ScriptConfig.
     */
    private val scriptProvider = Base64ScriptProvider(ScriptConfig())

    private val receiver = object {
        // Methods exposed through addJavascriptInterface are called on a WebView background
        // thread, not the UI thread.
        @JavascriptInterface
        fun send(data: String?) {
            // Null data returns before any report. Data without the prefix is reported whole,
            // because removePrefix leaves it unchanged. Example: "adsec_base64:abcd" is reported
            // with image_size 4.
            val payload = data?.removePrefix(BASE64_PREFIX) ?: return
            SecReporter.report(
                "web_base64_image", "ad_web_sec", logExtra, cid,
                JSONObject().putOpt("web_url", webUrl ?: "").putOpt("image_size", payload.length)
            )
        }
    }

    /**
     * Returns the given response as is, and a null response stays null.
     */
    override fun interceptRequest(
        webView: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ): WebResourceResponse? = response

    @SuppressLint("AddJavascriptInterface")
    override fun injectBridge(webView: WebView) {
        webView.addJavascriptInterface(receiver, BRIDGE_NAME)
    }

    override fun onUrlVisited(webView: WebView?, url: String?) {
        DedupCache.record(url)
    }

    override fun onPageFinished(webView: WebView?) {
        // The scan runs only when the config exists and isEnabled returns true; a null config
        // skips it.
        if (manager.getResUploadSettings().getImageScanConfig()?.isEnabled() == true) {
            SecLogger.i(TAG, "onPageFinished :: collect base64 images")
            // The script's return value is dropped, so data reaches send only if the script calls
            // the bridge.
            webView?.evaluateJavascript(scriptProvider(), null)
        }
    }

    override fun onPageStarted(webView: WebView?) {
        SecLogger.d(TAG, "onPageStarted :: ${webView?.url}")
    }

    override fun cleanup(webView: WebView) {
        // Removes the same name that injectBridge added, so send can no longer be reached from the
        // page.
        webView.removeJavascriptInterface(BRIDGE_NAME)
    }

    private companion object {
        const val TAG = "AdLpSecResourceProxy"
        const val BRIDGE_NAME = "SendBase64Image2AdSec"
        const val BASE64_PREFIX = "adsec_base64:"
    }
}
