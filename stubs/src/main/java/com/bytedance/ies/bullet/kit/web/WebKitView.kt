// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the web kit's view: an SSWebView with the
// ToutiaoJSBridge, whose calls run the bid's bridge methods (IBridgeService), checked against the page's BridgeAuthConfig.
package com.bytedance.ies.bullet.kit.web

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.kit.web.jsbridge.BridgeAuthConfig
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService
import com.bytedance.ies.web.jsbridge.IESJsBridge
import org.json.JSONObject

open class WebKitView(context: Context, private val bulletContext: BulletContext) : IWebKitViewService {
    var webView: WebView? = SSWebView(context)
        private set

    @JvmField
    var mWebJsBridge: IESJsBridge? = webView?.let { IESJsBridge.create(it) }

    private var additionalHttpHeaders: Map<String, String>? = null
    private val bridges = LinkedHashMap<String, IBridgeMethod>()
    private var authConfig: BridgeAuthConfig? = null

    init {
        mWebJsBridge?.setMessageHandler { bridge, msg ->
            val method = bridges[msg.func] ?: return@setMessageHandler false
            val callbackId = msg.callback_id
            if (authConfig?.isEnabled == true && authConfig?.isAllowed(msg.func) == false) {
                callbackId?.let { bridge.invokeJsCallback(it, JSONObject().put("code", -1).put("msg", "no permission")) }
                return@setMessageHandler true
            }
            method.handle(msg.params ?: JSONObject(), object : IBridgeMethod.ICallback {
                override fun onComplete(data: JSONObject) {
                    callbackId?.let { bridge.invokeJsCallback(it, JSONObject().put("code", 1).put("data", data)) }
                }

                override fun onError(code: Int, message: String) {
                    callbackId?.let { bridge.invokeJsCallback(it, JSONObject().put("code", code).put("msg", message)) }
                }

                override fun onError(code: Int, message: String, data: JSONObject) {
                    callbackId?.let {
                        bridge.invokeJsCallback(it, JSONObject().put("code", code).put("msg", message).put("data", data))
                    }
                }
            })
            true
        }
    }

    fun getContext(): BulletContext = bulletContext

    /** The bridge methods the page may call, by name (a later one replaces an earlier one of the same name). */
    fun setBridgeMethods(methods: List<IBridgeMethod>, auth: BridgeAuthConfig?) {
        bridges.clear()
        methods.forEach { bridges[it.name] = it }
        authConfig = auth
    }

    fun setAdditionalHttpHeaders(headers: Map<String, String>?) {
        additionalHttpHeaders = headers
    }

    fun loadUrl(url: String) {
        val headers = additionalHttpHeaders
        if (headers.isNullOrEmpty()) webView?.loadUrl(url) else webView?.loadUrl(url, headers)
    }

    fun sendEvent(eventName: String, params: JSONObject?) {
        mWebJsBridge?.sendJsEvent(eventName, params)
    }

    override fun getKitType(): KitType = KitType.WEB

    override fun realView(): View? = webView

    override fun release() {
        bridges.values.forEach { it.release() }
        bridges.clear()
        webView?.destroy()
        webView = null
        mWebJsBridge = null
    }
}
