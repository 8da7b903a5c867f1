// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.platform.web.WebBridgeProtocol): the base of a web page's
// bridge protocol. A subclass installs itself on the WebView (onSetUp), turns a page message into a BridgeCall and
// an answer into the script that hands it back. Calls go to the handler the host sets; its answer is evaluated in the
// page on the main thread.
package com.bytedance.sdk.xbridge.cn.platform.web

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView
import org.json.JSONObject

abstract class WebBridgeProtocol(namespace: String) {
    /** Answers a call; the second argument is called with the data to send back to the page. */
    fun interface CallHandler {
        fun handle(call: BridgeCall, respond: (JSONObject) -> Unit)
    }

    val defaultNameSpace: String = namespace.ifEmpty { "host" }
    var handler: CallHandler? = null
    private var webView: WebView? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The page's URL as last seen on the main thread. */
    @Volatile
    var webViewUrlSync: String? = null
        private set

    fun init(view: WebView) {
        webView = view
        webViewUrlSync = view.url
        onSetUp(view)
    }

    abstract fun onSetUp(view: WebView)

    abstract fun createBridgeCall(msg: String): BridgeCall

    abstract fun createCallbackMessage(call: BridgeCall, data: JSONObject): String

    abstract fun sendEvent(event: String, data: JSONObject?)

    /** A namespace the page names; an empty one is the protocol's default. */
    fun wrapHostNamespace(namespace: String?): String = if (namespace.isNullOrEmpty()) defaultNameSpace else namespace

    fun handleJSMessage(msg: String?) {
        if (msg.isNullOrEmpty()) return
        val call = try {
            createBridgeCall(msg)
        } catch (e: Exception) {
            Log.e("WebBridgeProtocol", "bad bridge message: ${e.message}")
            return
        }
        val h = handler
        if (h == null) {
            evaluateJavaScript(createCallbackMessage(call, JSONObject().put("code", -2).put("msg", "no handler")))
            return
        }
        h.handle(call) { data -> evaluateJavaScript(createCallbackMessage(call, data)) }
    }

    fun evaluateJavaScript(script: String) {
        val view = webView ?: return
        val run = Runnable {
            webViewUrlSync = view.url
            if (script.startsWith("javascript:")) view.evaluateJavascript(script.removePrefix("javascript:"), null)
            else view.evaluateJavascript(script, null)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }
}
