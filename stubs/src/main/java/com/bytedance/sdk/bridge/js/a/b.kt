// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): sends an event to a page's WebView
// (obfuscated name).
package com.bytedance.sdk.bridge.js.a

import android.webkit.WebView
import com.bytedance.sdk.bridge.js.spec.JsbridgeEventHelper
import org.json.JSONObject

object b {
    @JvmStatic
    fun a(event: String, data: JSONObject?, webView: WebView?): Boolean = JsbridgeEventHelper.a(event, data, webView)
}
