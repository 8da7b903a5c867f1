package com.evsaria.android.web

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.sdk.bridge.d
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.webx.seclink.SecLinkFacade
import com.evsaria.android.i_web.page.IWebPage
import com.evsaria.android.m_web.R
import com.evsaria.android.m_web.auth.WebAuthChain
import com.evsaria.android.web.jsbridge.JsMethodRegistry
import com.evsaria.android.web.scheme.SchemeHandler
import java.net.URLDecoder

/**
 * A page in a WebView: reads its URL from the arguments ("url", decoded when "decode_url"), opens
 * the app's own schemes through the scheme handlers, joins the page to both JS bridges (calls to
 * non-public methods are ruled by WebAuthChain) and reports the load to its listener.
 */
open class BaseBrowserFragment : Fragment(), IWebPage {

    interface PageLoadListener {
        fun onPageStarted(contentView: ViewGroup?)

        fun onPageFinished(requestUrl: String?)

        fun onLoadCancelled()

        fun onReceivedError(contentView: ViewGroup?, error: Int)
    }

    /** Told of the page's title once the page has one. */
    fun interface TitleListener {
        fun onReceivedTitle(title: String?)
    }

    private var pageLoadListener: PageLoadListener? = null
    private var titleListener: TitleListener? = null
    private val schemeHandlers = ArrayList<SchemeHandler>()
    private var contentView: ViewGroup? = null
    var webView: WebView? = null
        private set
    var oldBridge: IESJsBridge? = null
        private set
    var pageUrl: String? = null
        private set

    open fun getLayoutId(): Int = 0

    fun setPageLoadListener(listener: PageLoadListener?) {
        pageLoadListener = listener
    }

    fun setTitleListener(listener: TitleListener?) {
        titleListener = listener
    }

    fun addSchemeHandler(handler: SchemeHandler) {
        schemeHandlers.add(handler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = getLayoutId()
        val root = if (layoutId != 0) {
            inflater.inflate(layoutId, container, false) as ViewGroup
        } else {
            FrameLayout(inflater.context)
        }
        val web = findWebView(root) ?: createWebView(inflater.context).also {
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        contentView = root
        webView = web
        setUpWebView(web)
        return root
    }

    protected open fun createWebView(context: Context): WebView = WebView(context)

    private fun findWebView(view: View): WebView? {
        if (view is WebView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findWebView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView(web: WebView) {
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.setTag(R.id.webview_page_tag, this)
        d.a.setAuthenticator(WebAuthChain.getInstance())
        JsBridgeManager.delegateJavaScriptInterface(web)
        oldBridge = IESJsBridge.create(web).setMessageHandler { bridge, msg ->
            JsMethodRegistry.getInstance().dispatch(context, bridge, msg)
        }
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleScheme(request.url.toString())

            @Deprecated("for older WebViews")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleScheme(url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                pageLoadListener?.onPageStarted(contentView)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                pageLoadListener?.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    pageLoadListener?.onReceivedError(contentView, error.errorCode)
                }
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                titleListener?.onReceivedTitle(title)
            }
        }
    }

    /** True when a scheme handler took the URL (the page does not load it itself). */
    fun handleScheme(url: String?): Boolean {
        if (url.isNullOrEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        for (handler in schemeHandlers) {
            if (handler.canHandle(url) && handler.handleUrl(context, url)) {
                return true
            }
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readUrl(arguments)?.let { loadUrl(it) }
    }

    private fun readUrl(args: Bundle?): String? {
        val raw = args?.getString(EXTRA_URL)
        if (raw.isNullOrEmpty()) return null
        if (!args.getBoolean(EXTRA_DECODE_URL, false)) return raw
        return try {
            URLDecoder.decode(raw, "UTF-8")
        } catch (e: IllegalArgumentException) {
            raw
        }
    }

    /** Loads a URL, through the sec-link check when it is turned on. */
    fun loadUrl(url: String) {
        pageUrl = url
        webView?.loadUrl(SecLinkFacade.getSafeUrl(url))
    }

    /** Goes back in the page's history; false when there is none. */
    open fun onBackPressed(): Boolean {
        val web = webView ?: return false
        if (web.canGoBack()) {
            web.goBack()
            return true
        }
        return false
    }

    fun stopLoading() {
        webView?.stopLoading()
        pageLoadListener?.onLoadCancelled()
    }

    override fun isPageVisible(): Boolean = isResumed && isVisible

    override fun onDestroyView() {
        webView?.let {
            it.setTag(R.id.webview_page_tag, null)
            it.destroy()
        }
        webView = null
        oldBridge = null
        super.onDestroyView()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_DECODE_URL = "decode_url"
        const val EXTRA_USE_WEBVIEW_TITLE = "bundle_user_webview_title"
    }
}
