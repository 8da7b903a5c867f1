/*
 * WebView extension that, when its extendable is created, sends ttwebview-specific script
 * commands: one carrying the ad request id taken from logExtra, and one enabling a fingerprint
 * hook when the loaded settings ask for it.
 */
package com.bytedance.android.ad.security.adlp.webx

import com.bytedance.android.ad.security.adlp.settings.WebSettings2
import com.bytedance.android.ad.security.api.util.SecLogger
import com.bytedance.webx.AbsExtension
import com.bytedance.webx.core.webview.WebViewContainer
import org.json.JSONObject

class AdLpSecTtwvExtension(
    private val webView: WebViewContainer,
    private val cid: String,
    private val logExtra: String,
) : AbsExtension<WebViewContainer>() {

    /**
     * Settings are read once, when the extension is constructed.
     */
    private val settings = WebSettings2.load()

    override fun onCreateExtendable(helper: AbsExtension.CreateHelper?) {
        // Pass req_id to ttwebview runtime (best-effort).
        parseReqId()?.let { reqId ->
                webView.evaluateJavascript("ttwebview:/*ad_req_id=$reqId*/;") {
                    SecLogger.log("AdLpSecTTWVExtension", "pass req id to ttwebview success, req_id = $reqId")
                }
        }

        // Turn on the ttwebview fingerprint hook when the setting asks for it.
        if (settings.fingerPrintConfig?.isDisableFingerPrint == true) {
            webView.evaluateJavascript("ttwebview:/*sccFingerprintHook*/;", null)
        }
    }

    companion object {}

    /**
     * Malformed logExtra JSON yields null and skips the request-id script; a missing req_id key
     * gives an empty string, which is still sent.
     */
    private fun parseReqId(): String? = runCatching { JSONObject(logExtra).optString("req_id") }.getOrNull()
}
