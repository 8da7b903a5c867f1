// Stand-in for the Rifle hybrid-container SDK (client.CompositeWebViewClient): hands each page event to several web clients in order.
package com.bytedance.ies.android.rifle.client

import android.graphics.Bitmap
import android.webkit.WebView
import com.bytedance.ies.bullet.kit.web.client.WebViewClientDelegate

class CompositeWebViewClient(private val delegates: List<WebViewClientDelegate>) : WebViewClientDelegate() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        delegates.forEach { it.onPageStarted(view, url, favicon) }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        delegates.forEach { it.onPageFinished(view, url) }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        delegates.forEach { it.onLoadResource(view, url) }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        delegates.forEach { it.onReceivedError(view, errorCode, description, failingUrl) }
    }

    /** The first client that takes the URL wins. */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        delegates.any { it.shouldOverrideUrlLoading(view, url) }
}
