/*
 * Implements a JSON-over-WebView bridge protocol. The page calls _invokeMethod with a JSON string,
 * which is passed to the base class's handleJSMessage, and createBridgeCall turns such a string
 * into a BridgeCall. Replies from createCallbackMessage and events from sendEvent are both written
 * as javascript: snippets carrying the message type, params, timestamp and the SDK version "4.0".
 * onSetUp has to run before the page can see the BDXBridge object.
 */
package com.bytedance.sdk.xbridge.cn.platform.web.protocol

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.sdk.xbridge.cn.platform.web.BridgeCall
import com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeProtocol
import org.json.JSONObject

class JSB4Impl @JvmOverloads constructor(namespace: String = "") : WebBridgeProtocol(namespace) {
    private val TAG = "JSB4BridgeImpl"

    override fun onSetUp(view: WebView) {
        // Exposes this instance to page scripts as window.BDXBridge, so its @JavascriptInterface
        // methods become callable from JS.
        view.addJavascriptInterface(this, "BDXBridge")
    }

    override fun createBridgeCall(msg: String): BridgeCall {
        val call = JSONObject(msg)
        // Missing or non-object params become an empty object, so the handler never receives null
        // params.
        var params = call.optJSONObject("params")
        if (params == null) {
            params = JSONObject()
        }
        val webViewUrlSync = webViewUrlSync
        val bridgeCall =
            BridgeCall(call.optString("func"), params, if (webViewUrlSync != null) webViewUrlSync else "")
        bridgeCall.setJsSdk(call.optString("JSSDK"))
        // Falls back to the current time when the page sends no __timestamp.
        bridgeCall.timestamp = call.optLong("__timestamp", System.currentTimeMillis())
        bridgeCall.setMsgType(call.optString("__msg_type"))
        bridgeCall.setIframeUrl(call.optString("__iframe_url"))
        bridgeCall.setCallbackId(call.optString("__callback_id"))
        // Uses defaultNameSpace when the message has no namespace, then passes the value through
        // wrapHostNamespace.
        bridgeCall.namespace = wrapHostNamespace(call.optString("namespace", defaultNameSpace))
        bridgeCall.setRawMessage(msg)
        // A missing appID is stored as -1.
        bridgeCall.appId = call.optInt("appID", -1)
        return bridgeCall
    }

    override fun createCallbackMessage(call: BridgeCall, data: JSONObject): String {
        val result = JSONObject()
        result.put("__msg_type", "callback")
        result.put("__callback_id", call.getCallbackId())
        result.put("__params", data)
        result.put("__timestamp", System.currentTimeMillis())
        result.put("__sdk_version", "4.0")
        val iframeUrl = call.getIframeUrl()
        // A call that came from an iframe is answered inside that iframe via postMessage; any
        // other call is answered through the top-level BDXBridge handler.
        return if (!TextUtils.isEmpty(iframeUrl)) {
            // Base64-encoded iframe URL, used as the postMessage target origin
            val encodedIframeUrl = Base64.encodeToString(
                iframeUrl!!.toByteArray(Charsets.UTF_8),
                            Base64.NO_WRAP
                        )
            // selector for the target iframe element, also Base64-encoded
            val iframeSelector = String.format("iframe[src=\"%s\"", iframeUrl)
            // Both strings are Base64-encoded and decoded with atob in the page, so quotes in the
            // URL cannot end the JS string literals.
            val encodedTargetFrame = Base64.encodeToString(
                iframeSelector.toByteArray(Charsets.UTF_8),
                            Base64.NO_WRAP
                        )
            String.format(
                            "javascript:(function(){" +
                                    "   const iframe = document.querySelector(atob('%s'));" +
                                    "   if (iframe && iframe.contentWindow) {" +
                                    "        iframe.contentWindow.postMessage(%s, atob('%s'));" +
                                    "   }" +
                                    "})()",

                encodedTargetFrame,
                result,
                encodedIframeUrl
            )
        } else {
            "javascript:BDXBridge._handleMessageFromApp($result)"
        }
    }

    /**
     * The annotation is required for this method to be reachable from JS through the interface
     * added in onSetUp.
     */
    @JavascriptInterface
    fun _invokeMethod(invocation: String?) {
        handleJSMessage(invocation)
    }

    override fun sendEvent(event: String, data: JSONObject?) {
        var params = data
        val message = JSONObject()
        try {
            params =
                if (params != null) {
                    // Works on a copy, so adding the default code 1 never changes the caller's
                    // object.
                    JSONObject(params.toString()).apply {
                        if (!has("code")) {
                            put("code", 1)
                        }
                    }
                } else {
                    JSONObject().put("code", 1)
                }
            message.put("__msg_type", "event")
            message.put("__event_id", event)
            message.put("__params", params)
            message.put("__timestamp", System.currentTimeMillis())
            message.put("__sdk_version", "4.0")
            // The window.BDXBridge checks make this a no-op if the page has not loaded the JS
            // side.
            evaluateJavaScript("javascript:window.BDXBridge && BDXBridge._handleMessageFromApp && BDXBridge._handleMessageFromApp($message)")
        } catch (e: Throwable) {
            // Any failure is only logged, and the event is dropped.
            Log.e(TAG, "parse event failed,reason=" + e.message)
        }
    }

    companion object {
        @Deprecated("")
        const val BRIDGE_OBJECT_NAME: String = "BDXBridge"
    }
}
