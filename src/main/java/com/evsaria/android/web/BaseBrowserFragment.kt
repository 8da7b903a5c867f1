package com.evsaria.android.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.bytedance.ies.web.jsbridge.IESJsBridge
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.d
import com.bytedance.falconx.WebOffline
import com.bytedance.ies.uikit.layout.FullscreenVideoFrame
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.bytedance.webx.seclink.SecLinkFacade
import com.evsaria.android.i_web.IWebService
import com.evsaria.android.i_web.page.IWebPage
import com.evsaria.android.m_web.R
import com.evsaria.android.m_web.auth.WebAuthChain
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.web.console.ConsoleMessageHandler
import com.evsaria.android.web.jsbridge.JsMethodRegistry
import com.evsaria.android.web.scheme.SchemeHandler
import org.json.JSONObject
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

        fun onLoadCancelled() = onPageCanceled()

        fun onReceivedError(contentView: ViewGroup?, error: Int) = onPageFailed(contentView, error)

        /** The same events under the names the welfare page uses (its listener overrides these). */
        fun onPageFailed(contentView: ViewGroup?, errorCode: Int) {}

        fun onPageCanceled() {}
    }

    /** Shows and hides the page's full-screen view (a video the page asks to play full screen). */
    interface CustomViewHandler {
        fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback)

        fun onHideCustomView()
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

    /** The arguments the page was opened with (read in onCreate). */
    @JvmField
    protected var browserArgs: Bundle? = null

    /** The Activity the page is attached to. */
    @JvmField
    protected var hostActivity: Activity? = null

    /** Where the page was opened from, for the load and stay-time events ("bundle_source"). */
    @JvmField
    protected var reportSource: String? = null

    @JvmField
    protected val uiHandler = Handler(Looper.getMainLooper())

    /** False while the page may not navigate away (see isBlockingNavigation). */
    @JvmField
    protected var navigationEnabled = true

    private var customViewHandler: CustomViewHandler? = null

    /** The page's console messages go to the callbacks registered here (see getConsoleMessageHandler). */
    @JvmField
    protected var mConsoleMessageHandler: ConsoleMessageHandler = ConsoleMessageHandler.Factory.create()

    /** True from the page's start until it finishes or fails. */
    private var loading = false

    /** Whether the page is showing to the user (resumed and, inside a pager, the page in view). */
    private var visibleToUser = false

    /** A back press on the full-screen frame leaves full screen. */
    @JvmField
    protected val videoFrameListener = FullscreenVideoFrame.Listener { customViewHandler?.onHideCustomView() }

    open fun getLayoutId(): Int = 0

    /** The arguments the page was opened with. */
    val webBundle: Bundle?
        get() = browserArgs

    /** The URL the page opens: the "url" argument (decoded when "decode_url" is set). */
    fun getTargetUrl(): String? = readUrl(browserArgs)

    /** Whether the page loads its URL as soon as its view exists; a host that loads it later says false. */
    open fun loadsUrlOnViewCreated(): Boolean = true

    /** Whether the host shows its title bar above the page. */
    open fun showTitleBar(): Boolean = true

    /** A transparent page lets what is behind the WebView show through (see setupWebViewBackground). */
    open fun isBackgroundTransparent(): Boolean = false

    /** Colours the WebView's background; clear when the page is transparent. */
    open fun setupWebViewBackground() {
        if (isBackgroundTransparent()) {
            webView?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /** Where the page's console messages go. */
    open fun getConsoleMessageHandler(): ConsoleMessageHandler? = mConsoleMessageHandler

    /** Called when the page is told to load a URL (isReload: the same page again). */
    open fun onUrlChanged(url: String?, isReload: Boolean) {}

    /** Called when the WebView adds a URL to its history (a navigation inside the page). */
    open fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {}

    /** Called when the page comes into view or leaves it. */
    open fun onVisibilityChanged(visible: Boolean) {}

    fun isLoading(): Boolean = loading

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as? Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browserArgs = arguments
        reportSource = arguments?.getString(EXTRA_SOURCE)
    }

    override fun onDetach() {
        hostActivity = null
        super.onDetach()
    }

    /** Called with the page's title once it has one. */
    open fun onPageTitleChanged(title: String?) {}

    /** The handler of the page's full-screen view; none by default (the page stays inline). */
    open fun createCustomViewHandler(): CustomViewHandler? = null

    /** The WebView's download listener; none by default. */
    open fun createDownloadListener(): DownloadListener? = null

    open fun isHwAccelerationEnabled(): Boolean = true

    /** Called when the page asks for its share button. */
    open fun showShareButton() {}

    /** Offline copies of the page's resources, served instead of the network when present. */
    open fun getOfflineCache(): WebOffline? = null

    /** The scheme of the page's JS bridge calls. */
    open fun getJsbScheme(): String? = null

    /** The hosts the page trusts. */
    open fun getSafeHosts(): List<String> = emptyList()

    open fun isBlockingNavigation(): Boolean = false

    /** Sends an event to the page's JS (through the page's bridge). */
    fun sendJsEvent(event: String, params: JSONObject?) {
        oldBridge?.sendJsEvent(event, params)
    }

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
        contentView = root
        val web = findWebView(root) ?: createWebView().also {
            // below the layout's own views (toasts, buttons, the full-screen frame)
            root.addView(it, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        webView = web
        setUpWebView(web)
        setupWebViewBackground()
        return root
    }

    open fun createWebView(): WebView = WebView(requireContext())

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
        if (!isHwAccelerationEnabled()) {
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        createDownloadListener()?.let { web.setDownloadListener(it) }
        customViewHandler = createCustomViewHandler()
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
                loading = true
                pageLoadListener?.onPageStarted(contentView)
            }

            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                getOfflineCache()?.shouldInterceptRequest(view, request.url.toString())

            override fun onPageFinished(view: WebView, url: String?) {
                loading = false
                pageLoadListener?.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) {
                    loading = false
                    pageLoadListener?.onReceivedError(contentView, error.errorCode)
                }
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                this@BaseBrowserFragment.doUpdateVisitedHistory(view, url, isReload)
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean =
                getConsoleMessageHandler()?.handle(consoleMessage.message()) == true

            override fun onReceivedTitle(view: WebView, title: String?) {
                titleListener?.onReceivedTitle(title)
                onPageTitleChanged(title)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                val handler = customViewHandler
                if (handler != null) handler.onShowCustomView(view, callback) else callback.onCustomViewHidden()
            }

            override fun onHideCustomView() {
                customViewHandler?.onHideCustomView()
            }
        }
    }

    /** True when the handler of the URL's scheme (its scheme2) took the URL (the page does not load it itself). */
    fun handleScheme(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val scheme = Uri.parse(url).scheme ?: return false
        return schemeHandlers.any { it.scheme2.equals(scheme, true) && it.canHandle(url) && it.handleUrl(context, url) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (loadsUrlOnViewCreated()) {
            readUrl(arguments)?.let { loadUrl(it) }
        }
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

    /** Loads a URL, through the sec-link check when it is turned on; a trusted page's URL gets the app's common params. */
    fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        pageUrl = url
        onUrlChanged(url, false)
        val trusted = ServiceManager.getService(IWebService::class.java)?.isCommonParamsSafeHost(url) == true
        webView?.loadUrl(SecLinkFacade.getSafeUrl(if (trusted) AppLogService.get()?.addCommonParams(url, false) ?: url else url))
    }

    /** Loads the current page again. */
    fun reload() {
        onUrlChanged(pageUrl, true)
        webView?.reload()
    }

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        updateVisibility()
    }

    private fun updateVisibility() {
        @Suppress("DEPRECATION")
        val visible = isResumed && userVisibleHint
        if (visible != visibleToUser) {
            visibleToUser = visible
            onVisibilityChanged(visible)
        }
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
        const val EXTRA_SOURCE = "bundle_source"
        const val EXTRA_USE_WEBVIEW_TITLE = "bundle_user_webview_title"
    }
}
