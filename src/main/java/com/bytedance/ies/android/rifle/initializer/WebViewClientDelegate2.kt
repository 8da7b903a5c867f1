/*
 * Wraps an optional web view client from the container around the base web view client. Decision
 * callbacks, such as URL overriding and request interception, ask the delegate first and fall back
 * only on YieldError or when there is no delegate. Page lifecycle and error callbacks run the base
 * class first and then always notify the delegate. For string URL overriding, http and https go to
 * the base class. Any other scheme is tried on the JS bridge, and if the bridge does not take it,
 * the URL is rewritten and handed to the host to open, never loaded by the web view.
 */
package com.bytedance.ies.android.rifle.initializer

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.bytedance.ies.android.rifle.RifleWebImplProvider
import com.bytedance.ies.android.rifle.initializer.web.RifleWebViewClient
import com.bytedance.ies.android.rifle.lifecycle.RifleLifecycleHelper
import com.bytedance.ies.android.rifle.utils.RifleHostUtils
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.utils.UrlUtils2
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.WebKitView
import com.bytedance.ies.bullet.kit.web.delegate.WebViewClientDelegate
import com.bytedance.ies.bullet.service.base.YieldError
import com.bytedance.ies.bullet.service.base.web.IWebKitViewService
import com.bytedance.ies.bullet.service.base.web.WebResourceRequestWrapper
import java.util.Locale

/**
 * Forwards web view client callbacks to [delegate]. When the delegate throws a [YieldError],
 * the default handling of the base class runs instead.
 */
class WebViewClientDelegate2(
    private val delegate: WebViewClientDelegate?,
    private val providerFactory: ContextProviderFactory,
    baseProviderFactory: ContextProviderFactory
) : RifleWebViewClient(baseProviderFactory) {

    override fun bindWebKitViewService(service: IWebKitViewService?) {
        super.bindWebKitViewService(service)
        delegate?.bindWebKitViewService(service)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (delegate != null) {
            try {
                return delegate.shouldOverrideUrlLoading(view, url)
            } catch (e: YieldError) {
            }
        }
        // A null url goes straight to the base class; the cast selects the String overload.
        val rawUrl = url ?: return super.shouldOverrideUrlLoading(view, null as String?)
        var targetUrl: String? = rawUrl
        // A url with no scheme gives a null scheme, which also takes the non-http branch.
        val scheme = Uri.parse(rawUrl).scheme?.toLowerCase(Locale.getDefault())
        if ("http" != scheme && "https" != scheme) {
            // Bridge calls are handled first, so a URL the bridge accepts is never rewritten or
            // opened.
            if (invokeJsBridge(view, url)) {
                return true
            }
            if (RifleHostUtils.shouldRewrite(scheme)) {
                targetUrl = RifleHostUtils.rewrite(rawUrl)
            }

            try {
                val uri = Uri.parse(targetUrl)
                // The nested url query parameter is read, decoded with UrlUtils2.decodeParam and
                // written back under the same name before the result is opened; without that
                // parameter the decoded value is null.
                val encodedTargetUrl = uri.getQueryParameter("url")
                val decodedTargetUrl = encodedTargetUrl?.let { UrlUtils2.decodeParam(it) }
                targetUrl = UrlUtils2.appendParam(uri, "url", decodedTargetUrl).toString()
                // Nothing is opened when the service, its view, the context or the depend is
                // missing, yet the method still returns true.
                getWebKitViewService()?.realView()?.context?.let { context ->
                    RifleWebImplProvider.getDepend()?.openSchema(context, targetUrl, null)
                }
            } catch (e: Exception) {
                // Any failure while parsing or opening is only logged, with the URL at whatever
                // stage it had reached.
                RifleLogger.log("TAG", "action view $targetUrl exception: $e")
            }

            // Returning true stops the web view from loading the non-http URL itself, whether or
            // not opening it succeeded.
            return true
        } else {
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * False when the service is not a WebKitView or has no bridge; otherwise the bridge's own
     * answer.
     */
    private fun invokeJsBridge(view: WebView?, url: String?): Boolean =
        (getWebKitViewService() as? WebKitView)?.mWebJsBridge?.run {
            invokeJavaMethod(url)
        } ?: false

    /**
     * Only the delegate is told about resource loads; the base class is skipped.
     */
    override fun onLoadResource(view: WebView?, url: String?) {
        delegate?.onLoadResource(view, url)
    }

    /**
     * Always reports the crash as handled, which tells the platform not to end the app; the
     * follow-up is left to RifleLifecycleHelper, using this wrapper's own provider factory.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        RifleLifecycleHelper.handleRenderProcessGone(providerFactory)
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // As with the other page and error callbacks below, the base class runs first and the
        // delegate is always notified afterwards; a YieldError from the delegate is not caught
        // here.
        super.onPageStarted(view, url, favicon)
        delegate?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        delegate?.onPageFinished(view, url)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        delegate?.onReceivedSslError(view, handler, error)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        delegate?.onReceivedError(view, request, error)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        delegate?.onReceivedError(view, errorCode, description, failingUrl)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequestWrapper?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        delegate?.onReceivedHttpError(view, request, response)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler?,
        host: String?,
        realm: String?
    ) {
        // Auth requests reach only the delegate; with no delegate, this wrapper does nothing with
        // the handler.
        delegate?.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequestWrapper?): WebResourceResponse? {
        if (delegate != null) {
            try {
                // A null response from the delegate is returned unchanged, so the base class runs
                // only on YieldError or when there is no delegate.
                return delegate.shouldInterceptRequest(view, request)
            } catch (e: YieldError) {
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        if (delegate != null) {
            try {
                return delegate.shouldInterceptRequest(view, url)
            } catch (e: YieldError) {
            }
        }
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequestWrapper?): Boolean {
        if (delegate != null) {
            try {
                return delegate.shouldOverrideUrlLoading(view, request)
            } catch (e: YieldError) {
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
