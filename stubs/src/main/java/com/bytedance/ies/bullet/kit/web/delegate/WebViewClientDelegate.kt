// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): a WebViewClient bound to the web kit's view; its
// request callbacks also come with the request wrapped (WebResourceRequestWrapper).
package com.bytedance.ies.bullet.kit.web.delegate

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService
import com.bytedance.ies.bullet.service.base.web.WebResourceRequestWrapper

open class WebViewClientDelegate : WebViewClient() {
    private var webKitViewService: IWebKitViewService? = null

    open fun bindWebKitViewService(service: IWebKitViewService?) {
        this.webKitViewService = service
    }

    open fun getWebKitViewService(): IWebKitViewService? = webKitViewService

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? =
        shouldInterceptRequest(view, request?.let { WebResourceRequestWrapper(it) })

    open fun shouldInterceptRequest(view: WebView?, request: WebResourceRequestWrapper?): WebResourceResponse? =
        shouldInterceptRequest(view, request?.url?.toString())

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        shouldOverrideUrlLoading(view, request?.let { WebResourceRequestWrapper(it) })

    open fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequestWrapper?): Boolean =
        shouldOverrideUrlLoading(view, request?.url?.toString())

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        onReceivedHttpError(view, request?.let { WebResourceRequestWrapper(it) }, errorResponse)
    }

    open fun onReceivedHttpError(view: WebView?, request: WebResourceRequestWrapper?, response: WebResourceResponse?) {}
}
