// Stand-in for the Rifle hybrid-container SDK (the container's JS bridge): a page's calls reach the bridge methods registered for the container.
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeMethods
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.bytedance.ies.android.rifle.initializer.depend.business.IBridgeMethodProvider
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import org.json.JSONObject

/**
 * Exposed to the page as window.RifleBridge: call(json) takes {"func", "params", "__callback_id"};
 * the answer comes back through window.__rifleBridgeCallback(callbackId, result).
 */
class RifleJsBridge(
    private val webView: WebView,
    private val providerFactory: ContextProviderFactory,
    provider: IBridgeMethodProvider?
) {
    private val main = Handler(Looper.getMainLooper())
    private val methods: Map<String, IBridgeMethod>

    init {
        providerFactory.registerHolder(WebView::class.java, webView)
        if (!providerFactory.has(Context::class.java)) providerFactory.registerWeakHolder(Context::class.java, webView.context)
        val list = try {
            BridgeMethods.createBridgeMethods(providerFactory, provider ?: RifleDependencies.bridgeMethodProvider)
        } catch (t: Throwable) {
            RifleLogger.e(TAG, "create bridge methods failed", t)
            mutableListOf()
        }
        methods = list.associateBy { it.name }
    }

    /** Names of the methods a page can call. */
    fun methodNames(): Set<String> = methods.keys

    @JavascriptInterface
    fun call(message: String?) {
        val msg = try {
            JSONObject(message ?: return)
        } catch (t: Throwable) {
            RifleLogger.e(TAG, "bad bridge message", t)
            return
        }
        val func = msg.optString("func")
        val callbackId = msg.optString("__callback_id", null)
        val params = msg.optJSONObject("params") ?: JSONObject()
        main.post { dispatch(func, params, callbackId) }
    }

    /** Runs method func with params; its answer (or code -2 when no method has that name) goes back to callbackId. */
    fun dispatch(func: String, params: JSONObject, callbackId: String?) {
        val method = methods[func]
        if (method == null) {
            answer(callbackId, JSONObject().put("code", IBridgeMethod.CODE_BRIDGE_METHOD_NOT_FOUND).put("msg", "$func not found"))
            return
        }
        try {
            method.handle(params, object : IBridgeMethod.ICallback {
                override fun onComplete(data: JSONObject) {
                    answer(callbackId, data)
                }

                override fun onError(code: Int, message: String) {
                    answer(callbackId, JSONObject().put("code", code).put("msg", message))
                }

                override fun onError(code: Int, message: String, data: JSONObject) {
                    answer(callbackId, JSONObject().put("code", code).put("msg", message).put("data", data))
                }
            })
        } catch (t: Throwable) {
            RifleLogger.e(TAG, "bridge $func failed", t)
            answer(callbackId, JSONObject().put("code", 0).put("msg", t.message ?: "failed"))
        }
    }

    private fun answer(callbackId: String?, result: JSONObject) {
        if (callbackId.isNullOrEmpty()) return
        val script = "window.__rifleBridgeCallback && window.__rifleBridgeCallback(" +
            JSONObject.quote(callbackId) + "," + result + ")"
        main.post { webView.evaluateJavascript(script, null) }
    }

    companion object {
        private const val TAG = "RifleJsBridge"
        const val NAME = "RifleBridge"

        /** Adds a bridge to webView for the methods of provider plus the container's own. */
        @JvmStatic
        fun attach(webView: WebView, providerFactory: ContextProviderFactory, provider: IBridgeMethodProvider?): RifleJsBridge {
            val bridge = RifleJsBridge(webView, providerFactory, provider)
            webView.addJavascriptInterface(bridge, NAME)
            return bridge
        }
    }
}
