/*
 * Builds an SSWebView by asking the WebX container manager registered as "webx_webkit" to create
 * one, and otherwise constructs a plain SSWebView directly.
 */
package com.bytedance.ies.bullet.kit.web.impl.webview

import android.content.Context

import com.bytedance.ies.bullet.kit.web.SSWebView
import com.bytedance.webx.WebX
import com.bytedance.webx.core.webview.WebViewManager

object SSWebViewFactory {
    fun createWebView(context: Context): SSWebView {
        val webkitContainer: SSWebView = try {
            val containerManager = WebX.getContainerManager("webx_webkit", WebViewManager::class.java)
            containerManager.createContainer(
                context,
                SSWebView::class.java
            ) as SSWebView
        } catch (e: Throwable) {
            // Any failure, including a null or wrongly typed container failing the cast, becomes
            // null so the elvis falls back to the constructor.
            null
        } ?: SSWebView(context)
        return webkitContainer
    }
}
