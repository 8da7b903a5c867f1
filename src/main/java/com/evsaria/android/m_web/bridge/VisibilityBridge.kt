/*
 * Tells the page whether its web page is currently visible. The WebView is taken from a context of
 * type c. The IWebPage stored in that WebView's tag under webview_page_tag then answers
 * isPageVisible. The answer is sent through the callback.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.js.spec.c
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_web.page.IWebPage
import com.evsaria.android.m_web.R
import org.json.JSONException
import org.json.JSONObject

/**
 * 获取当前WebView页面的活跃状态
 */
class VisibilityBridge {
    
    /**
     * 获取当前WebView页面的可见状态
     * @param bridgeContext 桥接上下文
     */
    @Throws(JSONException::class)
    @BridgeMethod("app.isVisible")
    fun isVisible(@BridgeContext bridgeContext: IBridgeContext) {
        val webView = when (bridgeContext) {
            is c -> bridgeContext.a()
            else -> null
        }

        // A missing WebView, a missing tag, or a tag of another type all give null here, which
        // leads to an error reply.
        val tag = webView?.getTag(R.id.webview_page_tag) as? IWebPage
        if (tag != null) {
            // The success reply looks like {"is_visible": true}.
            bridgeContext.callback(
                BridgeResult.createSuccessResult(
                    JSONObject().putOpt("is_visible", tag.isPageVisible())
                )
            )
        } else {
            bridgeContext.callback(
                BridgeResult.createErrorResult()
            )
        }
    }
}
