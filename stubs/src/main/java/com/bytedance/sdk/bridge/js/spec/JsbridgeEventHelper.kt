// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): sends events to web pages. An event reaches
// a page only once it is registered (js.b_2) with its privilege.
package com.bytedance.sdk.bridge.js.spec

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class JsbridgeEventHelper private constructor() {

    companion object a {
        private val privileges = ConcurrentHashMap<String, String>()
        private val sent = CopyOnWriteArrayList<Pair<String, JSONObject>>()

        @JvmStatic
        fun registerEvent(event: String, privilege: String) {
            privileges[event] = privilege
        }

        @JvmStatic
        fun isRegistered(event: String): Boolean = privileges.containsKey(event)

        /** Sends an event with its data to the page in the WebView; false when it is not registered. */
        @JvmStatic
        fun a(event: String, data: JSONObject?, webView: WebView?): Boolean {
            if (!isRegistered(event) || webView == null) return false
            val message = JSONObject()
            message.put("__msg_type", "event")
            message.put("__event_id", event)
            message.put("__params", data ?: JSONObject())
            sent.add(event to message)
            deliver(webView, message)
            return true
        }

        /** The events sent so far, oldest first, each (name, message). */
        @JvmStatic
        fun sentEvents(): List<Pair<String, JSONObject>> = ArrayList(sent)

        @JvmStatic
        fun deliver(webView: WebView?, message: JSONObject) {
            if (webView == null) return
            val script = "javascript:window.JSBridge&&JSBridge._handleMessageFromApp($message)"
            val run = Runnable { webView.evaluateJavascript(script, null) }
            if (Looper.myLooper() == Looper.getMainLooper()) run.run() else Handler(Looper.getMainLooper()).post(run)
        }
    }
}
