/*
 * Plugs landing-page security handling into a WebView container: on container creation it binds an
 * inner client extension to the container's WebViewClient and injects the proxy's bridge into the
 * WebView, and the client extension then forwards request interception, page start and finish, and
 * history updates to that same proxy. The proxy is built lazily from the manager, cid, log extra
 * and URL, so its first use, normally injectBridge, is what constructs it.
 */
package com.bytedance.android.ad.security.adlp.res

import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.android.ad.security.api.util.SecLogger
import com.bytedance.webx.AbsExtension
import com.bytedance.webx.core.webview.WebViewContainer
import com.bytedance.webx.core.webview.client.WebViewContainerClient

internal class AdLpSecResourceExtension(
    private val mAdLpSecManager: AdLpSecResourceManager,
    private val mCid: String,
    private val mLogExtra: String,
    private val webUrl: String?,
    private val mWebView: WebView
) : AbsExtension<WebViewContainer>() {

    private val mAdLpSecResourceProxy: IAdLpSecResourceProxy by lazy {
        AdLpSecResourceProxyImpl(mAdLpSecManager, mCid, mLogExtra, webUrl)
    }

    private val clientExtension = ClientExtension()

    override fun onCreateExtendable(createHelper: CreateHelper?) {
        SecLogger.i(TAG, "onCreateExtendable")
        createHelper?.let {
            it.bindExtension(extendable.extendableWebViewClient, clientExtension)
        }
        mAdLpSecResourceProxy.injectBridge(mWebView)
    }

    /**
     * Only forwards to the proxy's cleanup; if this runs before any other proxy use, it constructs
     * the proxy first.
     */
    fun onWebViewDetached(view: WebView) {
        mAdLpSecResourceProxy.cleanup(view)
    }

    inner class ClientExtension : AbsExtension<WebViewContainerClient>() {

        private val listener = object : WebViewContainerClient.ListenerStub() {

            override fun getExtension(): AbsExtension<*> {
                return this@ClientExtension
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // The response produced earlier in the client chain is computed first and handed
                // to the proxy, which decides what is finally returned.
                val superReturn = super.shouldInterceptRequest(view, request)
                // The WebResourceRequest callback exists from API 21, matching the proxy's
                // RequiresApi, so older devices get the upstream response unchanged.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mAdLpSecResourceProxy.interceptRequest(view, request, superReturn)
                } else {
                    superReturn
                }
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // Page start and finish reach the proxy only on API 19 and above, as its
                // RequiresApi annotations require.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mAdLpSecResourceProxy.onPageFinished(webView)
                }
            }

            override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mAdLpSecResourceProxy.onPageStarted(webView)
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // Every history update, reloads included, is forwarded with the new URL; the
                // isReload flag is not passed on.
                mAdLpSecResourceProxy.onUrlVisited(view, url)
            }
        }

        override fun onCreateExtendable(createHelper: CreateHelper?) {
            // All listeners are registered with priority 8000
            register("doUpdateVisitedHistory", listener, 8000)
            register("shouldInterceptRequest", listener, 8000)
            register("onPageFinished", listener, 8000)
            register("onPageStarted", listener, 8000)
        }
    }

    companion object{
        private var TAG = "AdLpSecResourceExtension"
    }

}
