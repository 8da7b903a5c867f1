// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the view that loads a schema uri into a kit view.
// Web pages (the uri's "url" param, or an http(s)/file uri itself) get a WebKitView set up from the bid's web services and
// bridge service; the schema's params are read into the models the bid's services name. The Lynx renderer is not part of
// this build, so any other uri fails to load (the container's fallback then runs).
package com.bytedance.ies.bullet.ui.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.core.container.IBulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.WebKitView
import com.bytedance.ies.bullet.kit.web.service.IWebGlobalConfigService
import com.bytedance.ies.bullet.kit.web.service.IWebService
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.resourceloader.TaskContext
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.model.BDXContainerModel
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import org.json.JSONObject

open class BulletContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IBulletContainer, IBulletLifeCycle {

    /** Released when detached from the window. */
    var isAutoReleasableWhenDetached: Boolean = false

    private val ownProviderFactory: ContextProviderFactory = ContextProviderFactory()

    val bulletContext: BulletContext = BulletContext()

    /** The dependencies the kit's resource loaders can reach. */
    val serviceContext: TaskContext
        get() = bulletContext.serviceContext

    var bid: String = ServiceCenter.DEFAULT_BID
        private set

    private var schemaModelUnion: SchemaModelUnion? = null
    private var kitView: IKitViewService? = null
    private var lifeCycle: IBulletLifeCycle? = null
    private var loadingView: View? = null
    private var loadedUri: Uri? = null
    private var processingUri: Uri? = null
    private var loadFailed = false

    open fun getActivityWrapper(): IBulletActivityWrapper? = null

    open fun setActivityWrapper(activityWrapper: IBulletActivityWrapper?) {}

    fun isDetachedReleaseEnable(): Boolean = isAutoReleasableWhenDetached

    override fun bind(bid: String) {
        this.bid = bid
        bulletContext.bid = bid
    }

    override fun getKitView(): IKitViewService? = kitView

    fun setLoadingView(loadingView: View, layoutParams: LayoutParams) {
        showLoadingView(loadingView, layoutParams)
    }

    override fun setLoadingView(
        loadingView: View,
        gravity: Int,
        marginLeft: Int,
        marginTop: Int,
        marginRight: Int,
        marginBottom: Int
    ) {
        val lp = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.gravity = gravity
            it.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        }
        showLoadingView(loadingView, lp)
    }

    /** Adds the loading view with the layout params given (replacing an earlier one). */
    fun addLoadingView(view: View, lp: LayoutParams) {
        showLoadingView(view, lp)
    }

    private fun showLoadingView(view: View, lp: LayoutParams) {
        loadingView?.let { removeView(it) }
        (view.parent as? ViewGroup)?.removeView(view)
        loadingView = view
        addView(view, lp)
    }

    private fun hideLoadingView() {
        loadingView?.let { removeView(it) }
        loadingView = null
    }

    /** Shows the loading view set with setLoadingView, if any. */
    open fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    /** Hides the loading view without dropping it. */
    open fun hideLoading() {
        loadingView?.visibility = View.GONE
    }

    fun loadBulletUri(
        sslocalUri: Uri,
        schemaData: Bundle? = null,
        contextProviderFactory: ContextProviderFactory? = null,
        bulletLifeCycle: IBulletLifeCycle? = null
    ) {
        kitView?.let { releaseKitView(it) }
        loadedUri = sslocalUri
        processingUri = sslocalUri
        lifeCycle = bulletLifeCycle
        contextProviderFactory?.let { ownProviderFactory.merge(it) }
        ownProviderFactory.registerHolder(Context::class.java, context)
        ownProviderFactory.registerHolder(Uri::class.java, sslocalUri)
        ownProviderFactory.registerWeakHolder(IBulletContainer::class.java, this)
        ownProviderFactory.registerHolder(BulletContext::class.java, bulletContext)
        onLoadStart(sslocalUri, this)

        val data = SchemaData(sslocalUri, schemaData)
        val center = ServiceCenter.instance()
        val webService = center.get(bid, IWebService::class.java)
        val webConfig = center.get(bid, IWebGlobalConfigService::class.java)
        val union = SchemaModelUnion(data).apply {
            containerModel = BDXContainerModel().also { it.initWithData(data) }
            uiModel = BDXPageModel().also { it.initWithData(data) }
        }
        schemaModelUnion = union
        val pageUrl = resolveWebUrl(sslocalUri, data.getQueryParameter("url"))
        if (pageUrl == null) {
            onLoadFail(sslocalUri, UnsupportedOperationException("no kit in this build can show $sslocalUri"))
            return
        }
        try {
            val modelClass = webService?.getModelType() ?: webConfig?.getModelType() ?: BDXWebKitModel::class.java
            union.kitModel = newModel(modelClass, data)
            webService?.getExtraModelType()?.forEach { clz -> newModel(clz, data)?.let { union.extraModels.add(it) } }
            val view = createWebKitView(webService, webConfig)
            kitView = view
            view.realView()?.let { addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            onLoadModelSuccess(sslocalUri, view, union)
            onKitViewCreate(sslocalUri, view)
            onRuntimeReady(sslocalUri, view)
            view.loadUrl(pageUrl)
        } catch (e: Exception) {
            onLoadFail(sslocalUri, e)
        }
    }

    override fun loadUri(uri: Uri, bundle: Bundle?, cycle: IBulletLifeCycle?) {
        loadBulletUri(uri, bundle, null, cycle)
    }

    /** Loads the uri with the factory's holders added to this container's own. */
    fun loadUriWithFactory(uri: Uri, bundle: Bundle?, factory: ContextProviderFactory?, cycle: IBulletLifeCycle?) {
        loadBulletUri(uri, bundle, factory, cycle)
    }

    /** Loads the current uri again with the factory's holders and the lifecycle given. */
    override fun reload(contextProviderFactory: ContextProviderFactory?, cycle: IBulletLifeCycle?) {
        loadedUri?.let { loadBulletUri(it, null, contextProviderFactory, cycle) }
    }

    override fun <T : ISchemaModel> getSchemaModelUnionBeforeLoad(uri: Uri?, bundle: Bundle?, type: Class<T>): SchemaModelUnion? {
        val data = SchemaData(uri ?: return null, bundle)
        return SchemaModelUnion(data).apply {
            containerModel = BDXContainerModel().also { it.initWithData(data) }
            uiModel = BDXPageModel().also { it.initWithData(data) }
            kitModel = newModel(type, data)
        }
    }

    private fun resolveWebUrl(uri: Uri, urlParam: String?): String? {
        fun isWeb(u: String?): Boolean {
            val scheme = u?.let { Uri.parse(it).scheme?.lowercase() } ?: return false
            return scheme == "http" || scheme == "https" || scheme == "file"
        }
        return when {
            isWeb(urlParam) -> urlParam
            isWeb(uri.toString()) -> uri.toString()
            else -> null
        }
    }

    private fun newModel(clazz: Class<out ISchemaModel>, data: SchemaData): ISchemaModel? =
        runCatching { clazz.newInstance() }.getOrNull()?.also { it.initWithData(data) }

    private fun createWebKitView(webService: IWebService?, webConfig: IWebGlobalConfigService?): WebKitView {
        val view = WebKitView(context, bulletContext)
        val webView = view.webView ?: return view
        webConfig?.applySettings(webView.settings, webView, ownProviderFactory)
        webService?.configWebSettings(webView.settings, webView, ownProviderFactory)
        webConfig?.createCustomConfig(ownProviderFactory)
        val bridgeService = ServiceCenter.instance().get(bid, IBridgeService::class.java)
        view.setBridgeMethods(
            bridgeService?.createBridges(ownProviderFactory).orEmpty(),
            webConfig?.createBridgeAuthConfig(ownProviderFactory)
        )
        val clients = listOfNotNull<WebViewClient>(
            webConfig?.createWebViewClientDelegate(ownProviderFactory)?.also { it.bindWebKitViewService(view) },
            webService?.createWebViewClient(ownProviderFactory)?.also { it.bindWebKitViewService(view) }
        )
        webView.webViewClient = ContainerWebViewClient(clients)
        (webConfig?.createWebChromeClientDelegate(ownProviderFactory) ?: webService?.createWebChromeClient(ownProviderFactory))?.let {
            it.bindWebKitViewService(view)
            webView.webChromeClient = it
        }
        return view
    }

    /** Passes each page event to the kit's clients and tells the container when the page finished or failed. */
    private inner class ContainerWebViewClient(private val clients: List<WebViewClient>) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            clients.any { it.shouldOverrideUrlLoading(view, url) }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            clients.any { it.shouldOverrideUrlLoading(view, request) }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            clients.forEach { it.onPageStarted(view, url, favicon) }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            clients.forEach { it.onPageFinished(view, url) }
            hideLoadingView()
            loadedUri?.let { onLoadUriSuccess(it, kitView) }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            clients.forEach { it.onReceivedError(view, request, error) }
            if (request?.isForMainFrame == true) {
                loadedUri?.let { onLoadFail(it, IllegalStateException("web error ${error?.errorCode}: ${error?.description}")) }
            }
        }
    }

    /** The extra param group of the type; made from this load's schema the first time it is asked for. */
    override fun <T : ISchemaModel> extraSchemaModelOfType(clazz: Class<T>): T? {
        val union = schemaModelUnion ?: return null
        union.modelOfType(clazz)?.let { return it }
        val data = union.schemaData as? SchemaData ?: return null
        val model = runCatching { clazz.newInstance() }.getOrNull() ?: return null
        model.initWithData(data)
        union.extraModels.add(model)
        return model
    }

    override fun getSchemaModelUnion(): SchemaModelUnion? = schemaModelUnion

    override fun getSessionId(): String = bulletContext.sessionId

    override fun onEvent(event: IEvent) {
        val params = event.params as? JSONObject ?: JSONObject()
        (kitView as? WebKitView)?.sendEvent(event.name, params)
    }

    override fun goBack(): Boolean {
        val webView = (kitView as? WebKitView)?.webView ?: return false
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }

    override fun goForward(): Boolean {
        val webView = (kitView as? WebKitView)?.webView ?: return false
        if (!webView.canGoForward()) return false
        webView.goForward()
        return true
    }

    /** Sends each named host event to the page, with the params at the same index (empty when missing). */
    override fun addEventObserver(actionType: String?, names: List<String>?, params: List<JSONObject>?) {
        val page = kitView as? WebKitView ?: return
        names?.forEachIndexed { i, name -> page.sendEvent(name, params?.getOrNull(i) ?: JSONObject()) }
    }

    override fun <T : IBulletService> getBulletService(clazz: Class<T>): T? = ServiceCenter.instance().get(bid, clazz)

    /** The uri of the load under way: set from load start until the page finishes or fails. */
    override fun getProcessingUri(): Uri? = processingUri

    override fun getCurrentUri(): Uri? = loadedUri

    override fun getProviderFactory(): ContextProviderFactory = ownProviderFactory

    fun popBack(): Boolean = goBack()

    open fun onBackPressed(): Boolean = goBack()

    open fun onPopBack(): Boolean = popBack()

    override fun reLoadUri() {
        loadedUri?.let { loadBulletUri(it, null, null, lifeCycle) }
    }

    override fun release() {
        kitView?.let { releaseKitView(it) }
        hideLoadingView()
        onBulletViewRelease()
    }

    private fun releaseKitView(view: IKitViewService) {
        view.realView()?.let { removeView(it) }
        view.release()
        loadedUri?.let { onKitViewDestroy(it, view, null) }
        kitView = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isAutoReleasableWhenDetached) release()
    }

    override fun onLoadStart(uri: Uri, container: IBulletContainer) {
        lifeCycle?.onLoadStart(uri, container)
    }

    override fun onLoadModelSuccess(uri: Uri, kitView: IKitViewService?, schemaModelUnion: SchemaModelUnion) {
        lifeCycle?.onLoadModelSuccess(uri, kitView, schemaModelUnion)
    }

    override fun onKitViewCreate(uri: Uri, kitView: IKitViewService?) {
        lifeCycle?.onKitViewCreate(uri, kitView)
    }

    override fun onRuntimeReady(uri: Uri, kitView: IKitViewService?) {
        lifeCycle?.onRuntimeReady(uri, kitView)
    }

    override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
        loadFailed = false
        processingUri = null
        lifeCycle?.onLoadUriSuccess(uri, kitView)
    }

    /** False once the last load failed; a container that has not failed counts as loaded. */
    fun isLoadSuccess(): Boolean = !loadFailed

    override fun onLoadFail(uri: Uri, e: Throwable) {
        loadFailed = true
        processingUri = null
        hideLoadingView()
        lifeCycle?.onLoadFail(uri, e)
    }

    override fun onKitViewDestroy(uri: Uri, kitView: IKitViewService?, throwable: Throwable?) {
        lifeCycle?.onKitViewDestroy(uri, kitView, throwable)
    }

    override fun onBulletViewRelease() {
        lifeCycle?.onBulletViewRelease()
    }
}
