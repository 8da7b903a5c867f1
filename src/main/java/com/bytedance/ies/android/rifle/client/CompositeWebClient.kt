/*
 * Fans WebView client callbacks out to an ordered list of delegates, so several WebClientDelegate
 * implementations can share one WebView. Notification callbacks reach every delegate in list
 * order. Callbacks that return a decision combine the delegates' answers: the boolean ones return
 * true as soon as any delegate returns true, and request interception returns the first non-null
 * response. Once a decision is reached, the remaining delegates are not called for that event.
 * onKitViewCreated is the only callback that also runs the superclass implementation.
 */
package com.bytedance.ies.android.rifle.client

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.bytedance.ies.android.rifle.initializer.depend.business.web.RifleWebClient
import com.bytedance.ies.bullet.kit.web.client.WebClientDelegate
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService

class CompositeWebClient(private val delegates: List<WebClientDelegate>) : RifleWebClient() {
    override fun onKitViewCreated(service: IWebKitViewService?) {
        super.onKitViewCreated(service)
        delegates.forEach { it.onKitViewCreated(service) }
    }

    override fun onLoadResource(webView: WebView?, str: String?) {
        delegates.forEach { it.onLoadResource(webView, str) }
    }

    override fun onPageFinished(webView: WebView?, str: String?) {
        delegates.forEach { it.onPageFinished(webView, str) }
    }

    override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
        delegates.forEach { it.onPageStarted(webView, str, bitmap) }
    }

    override fun onReceivedError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?) {
        delegates.forEach { it.onReceivedError(webView, webResourceRequest, webResourceError) }
    }

    override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, str: String?) {
        delegates.forEach { it.onReceivedError(webView, errorCode, description, str) }
    }

    override fun onReceivedHttpAuthRequest(webView: WebView?, httpAuthHandler: HttpAuthHandler?, host: String?, realm: String?) {
        delegates.forEach { it.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm) }
    }

    override fun onReceivedHttpError(webView: WebView?, webResourceRequest: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        delegates.forEach { it.onReceivedHttpError(webView, webResourceRequest, webResourceResponse) }
    }

    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
        delegates.forEach { it.onReceivedSslError(webView, sslErrorHandler, sslError) }
    }

    /**
     * any stops at the first true: with delegates [A, B, C] where B returns true, C is never asked
     * and the result is true. An empty list gives false, which reports the render-process loss as
     * unhandled.
     */
    override fun onRenderProcessGone(webView: WebView?, renderProcessGoneDetail: RenderProcessGoneDetail?): Boolean =
            delegates.any { it.onRenderProcessGone(webView, renderProcessGoneDetail) }

    /**
     * The sequence is lazy, so delegates are called one at a time until one returns a response; if
     * none does, or the list is empty, null lets the WebView load the request itself.
     */
    override fun shouldInterceptRequest(webView: WebView?, webResourceRequest: WebResourceRequest?): WebResourceResponse? =
            delegates.asSequence()
                    .map { it.shouldInterceptRequest(webView, webResourceRequest) }
                    .firstOrNull { it != null }

    override fun shouldInterceptRequest(webView: WebView?, str: String?): WebResourceResponse? =
            delegates.asSequence()
                    .map { it.shouldInterceptRequest(webView, str) }
                    .firstOrNull { it != null }

    /**
     * Returns true when any delegate takes over the navigation, and the remaining delegates are
     * skipped; false lets the WebView load the URL.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean =
            delegates.any { it.shouldOverrideUrlLoading(webView, webResourceRequest) }

    override fun shouldOverrideUrlLoading(webView: WebView?, str: String?): Boolean =
            delegates.any { it.shouldOverrideUrlLoading(webView, str) }

    /**
     * URL changes reach only delegates that are themselves RifleWebClient instances; any other
     * delegate is passed over without notice.
     */
    override fun onUrlChanged(url: String?) {
        delegates.forEach {
            (it as? RifleWebClient)?.onUrlChanged(url)
        }
    }
}
