/*
 * Hosts one Bullet kit view, either a web view or a Lynx view, inside an inflated layout that
 * holds a title bar, an error status view and a download status bar. config() must run first: it
 * takes a RifleContainerBuilder, wraps the web clients, registers dependencies and a LoaderConfig,
 * and copies the builder's providers into fields. createView() inflates the layout. The Bullet
 * callbacks onLoadStart, onKitViewCreate, onLoadModelSuccess, onLoadUriSuccess and onLoadFail then
 * capture the WebView, the kit view and the schema models, build the nav bar and register EventBus
 * listeners. activityDelegate passes activity lifecycle to WebView pause and resume, stay-time
 * logging and download binding. EventBus listeners sit in a lazily created map, one per event
 * type, and are unregistered on release().
 */
package com.bytedance.ies.android.rifle.container

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Space
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.base.runtime.depend.DialogBuilder
import com.bytedance.ies.android.rifle.ImplProviders
import com.bytedance.ies.android.rifle.client.CompositeWebViewClient
import com.bytedance.ies.android.rifle.impl.core.R
import com.bytedance.ies.android.rifle.initializer.bridge.BridgeArgs
import com.bytedance.ies.android.rifle.initializer.bridge.ContainerHashCode
import com.bytedance.ies.android.rifle.initializer.bridge.EventListener
import com.bytedance.ies.android.rifle.initializer.bridge.EventType
import com.bytedance.ies.android.rifle.initializer.bridge.JsonParams
import com.bytedance.ies.android.rifle.initializer.bridge.TypeParams
import com.bytedance.ies.android.rifle.initializer.depend.RifleDependencies
import com.bytedance.ies.android.rifle.initializer.depend.business.AccessKeyProvider
import com.bytedance.ies.android.rifle.initializer.depend.business.AccessKeyResourceLoader
import com.bytedance.ies.android.rifle.initializer.depend.business.ContainerFactory
import com.bytedance.ies.android.rifle.initializer.depend.business.ContainerViewFactory
import com.bytedance.ies.android.rifle.initializer.depend.business.BaseContainerDelegate
import com.bytedance.ies.android.rifle.initializer.depend.business.IRifleUrlInterceptor
import com.bytedance.ies.android.rifle.initializer.depend.business.OnContainerCloseCallback
import com.bytedance.ies.android.rifle.initializer.depend.business.StatusBarHost
import com.bytedance.ies.android.rifle.initializer.depend.download.DownloadStatusBinder
import com.bytedance.ies.android.rifle.initializer.depend.global.ShareInfo
import com.bytedance.ies.android.rifle.initializer.web.WebOfflineResourceLoader
import com.bytedance.ies.android.rifle.lifecycle.RifleLifecycleHelper
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.schema.RifleSchemaParams
import com.bytedance.ies.android.rifle.web.base.WebBaseParams
import com.bytedance.ies.android.rifle.settings.RifleSettingManager
import com.bytedance.ies.android.rifle.utils.DialogHelper
import com.bytedance.ies.android.rifle.utils.EventBus
import com.bytedance.ies.android.rifle.utils.RifleHostUtils
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.android.rifle.utils.RifleViewFactory
import com.bytedance.ies.android.rifle.views.popup.MoreActionPopup
import com.bytedance.ies.android.rifle.views.statusview.ButtonStyle
import com.bytedance.ies.android.rifle.views.statusview.DefaultStatusView
import com.bytedance.ies.android.rifle.views.statusview.RifleStatusView
import com.bytedance.ies.android.rifle.views.statusview.builder.StatusBuilder
import com.bytedance.ies.android.rifle.web.WebDownloadStatusBar
import com.bytedance.ies.bullet.core.container.IBulletActivityDelegate
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.kit.web.SSWebView
import com.bytedance.ies.bullet.kit.web.WebKitView
import com.bytedance.ies.bullet.kit.web.client.WebChromeClientDelegate
import com.bytedance.ies.bullet.kit.web.client.WebViewClientDelegate
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.lynx.ILynxClientDelegate
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.context.IContextProviderFactory
import com.bytedance.ies.bullet.service.schema.ISchemaModel
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.model.BDXContainerModel
import com.bytedance.ies.bullet.service.schema.model.BDXPageModel
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.ContainerSchemaModel
import com.bytedance.ies.bullet.service.schema.model.KitSchemaModel
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.ui.common.AbsBulletActivityDelegate
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.ss.android.agilelogger.ALog
import java.util.HashMap

open class RifleCommonRootContainer(
    private val bulletCoreContextProviderFactory: IContextProviderFactory
) : ContainerContextProvider {

    companion object Companion

    /**
     * Holds the title bar views. initNavBar initialises it and puts its root into
     * rifle_title_bar_container, and the style methods swap its icons and colours.
     */
    protected val titleBarController: TitleBarController = TitleBarController()

    /**
     * Set in config from resourceLoadDepend, or the empty string when there is none. The
     * AccessKeyProvider registered in onLoadModelSuccess reads this field each time it is called,
     * so it returns whatever config stored last.
     */
    private var geckoAccessKey = ""

    /**
     * The default close behaviour finishes the attached activity, if any. config replaces it with
     * the builder's closeCallback when one is given. closePage, the close-all button and
     * closeIfMatchingKit all close through this callback.
     */
    private var closeCallback: OnContainerCloseCallback = object : OnContainerCloseCallback {
        override fun onClosed() {
            activity?.finish()
        }
    }

    /**
     * Becomes "1" under the immersive and night styles and "3" under applyNormalTitleBar. The
     * UPDATE_NAV_BAR listener switches to the normal bar only while this is "1". It stays empty
     * until a style is applied.
     */
    protected var navBarMode: String = ""

    /**
     * Context shared by this container. config merges the builder's factory into it and registers
     * the LoaderConfig holder, every RifleLifecycleHelper call gets it, and
     * createContextProviderFactory returns it for any context.
     */
    val containerContextProviderFactory = ContextProviderFactory()

    /**
     * One listener per EventType, so each type has at most one listener from this container on the
     * EventBus. The map is only created the first time getEventListenerMap reads it.
     */
    private val eventListenerMap =
        lazy { HashMap<EventType, EventListener<BridgeArgs>>() }

    /**
     * Registered under EventType.CLOSE by registerEventListeners. When this is null, no CLOSE
     * listener is registered.
     */
    private var eventListeners: EventListener<BridgeArgs>? = CloseEventListener()

    /**
     * The parts are joined with no separators, so the log reads as one run-on string holding the
     * platform, the status and the current URL.
     */
    protected fun logStatus(status: String) {
        ALog.d(
            "bullet_container", "platform = ${getPlatformName()}"
                    + "status = $status" + "module_name = " + "url = $currentUrl"
        )
    }

    /**
     * Gives "webview" only after onLoadModelSuccess has stored a WebBaseParams kit model. Before
     * that, and for kit models of other types, it gives "unknown".
     */
    private fun getPlatformName(): String {
        return if (commonBizParams != null) "webview" else "unknown"
    }

    /**
     * bindDownload sets this to the first element of prepareDownloadBinder's pair, which is true
     * once a binder exists, and skips binding while it is true. unbindDownload resets it. For
     * example, onResume binds and sets true, a second bind is skipped, onPause unbinds and resets
     * false, and the next onResume binds again.
     */
    private var downloadUnbound = false

    protected var immersive = false

    override var lynxClient: ILynxClientDelegate? = null

    /**
     * The getter builds a new delegate object on every read. All state lives in container fields,
     * and each callback forwards to the container's open hooks.
     */
    override val activityDelegate: IBulletActivityDelegate
        get() = object : AbsBulletActivityDelegate() {

            override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
                this@RifleCommonRootContainer.onActivityCreate(activity, savedInstanceState)
                logStatus("onCreate")
                RifleLifecycleHelper.onContainerCreate(containerContextProviderFactory)
            }

            override fun onDestroy(activity: Activity) {
                // The WebView is handed to the host destroy handling before the subclass hook and
                // the lifecycle notification run.
                RifleHostUtils.handleWebViewDestroy(webView)
                this@RifleCommonRootContainer.onActivityDestroy(activity)
                logStatus("onDestroy")
                RifleLifecycleHelper.onContainerDestroy(containerContextProviderFactory)
            }

            override fun onStart(activity: Activity) {
                logStatus("onStart")
            }

            override fun onStop(activity: Activity) {
                logStatus("onStop")
            }

            override fun onPause(activity: Activity) {
                logStatus("onPause")
                webView?.onPause()
                RifleHostUtils.handleWebViewPause(this@RifleCommonRootContainer.activity, webView)
                // This is the stay time since the last onResume. If resume stamped 10000 ms and
                // pause runs at 25000 ms, "15000" is reported. With no earlier onResume,
                // pageStartTime is 0 and the value is the full current epoch time.
                val duration = System.currentTimeMillis() - pageStartTime
                // Zero marks that no stay window is open until the next onResume.
                pageStartTime = 0
                val params = mutableMapOf<String, String>()
                params["duration"] = duration.toString()
                BaseRuntime.appLogDepend?.onEventV3Map("h5_stay_time", params)
                // By default this unbinds the download status bar from the layout. onResume binds
                // it again through bindDownloadOnResume.
                this@RifleCommonRootContainer.unbindOnPause(activity)
                bulletContainerView?.onEvent(PauseEvent())
                RifleLifecycleHelper.onContainerPause(containerContextProviderFactory)
            }

            override fun onResume(activity: Activity) {
                logStatus("onResume")
                webView?.onResume()
                webView?.resumeTimers()
                // Opens the stay-time window that onPause closes and reports as h5_stay_time.
                pageStartTime = System.currentTimeMillis()
                this@RifleCommonRootContainer.bindDownloadOnResume(activity)
                bulletContainerView?.onEvent(ResumeEvent())
                RifleLifecycleHelper.onContainerResume(containerContextProviderFactory)
            }

            override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
                this@RifleCommonRootContainer.onConfigChanged(activity, newConfig)
            }

        }

    private var pageStartTime: Long = 0

    /**
     * The back button sets this to "click_button" just before handleBack. closePage logs it as
     * "method", using an empty string while it is null.
     */
    private var closeMethod: String? = null

    /**
     * Set to true once pageModelHandler reports that it bound a right custom layout. Nothing in
     * this class sets it back to false.
     */
    protected var isRightCustomLayoutShown: Boolean = false
        private set

    /**
     * Both are reset at each onLoadStart, so a previous load's state does not carry over. fallback
     * is set by onFallback and read by initNavBar.
     */
    private var loadUriSucceeded: Boolean = false
    private var fallback: Boolean = false

    /**
     * Called from the wrapped chrome client's onReceivedTitle. A non-empty title is copied to both
     * the title bar and titleTextView, but only when shouldUseWebTitle is true and the host does
     * not mark the title as ignored.
     */
    private fun updateTitle(title: CharSequence?) {
        if (RifleHostUtils.shouldIgnoreTitle(title)) {
            return
        }
        if (commonBizParams?.shouldUseWebTitle?.value == true && !TextUtils.isEmpty(title)) {
            titleBarController.titleBar.titleView?.text = title
            titleTextView?.text = title
        }
    }

    /**
     * Lets a CLOSE event that carries a hash close only the container whose kit matches it. A Lynx
     * kit is compared by the kit view's hash, and any other kit by the WebView's hash. For
     * example, a WebView hash of 12345 and an event code of 12345 close the container, while 678
     * does nothing. A null event or a code of 0 is ignored.
     */
    fun closeIfMatchingKit(kitEvent: ContainerHashCode?) {
        if (kitEvent == null || kitEvent.containerHashCode == 0) {
            return
        }

        // With no kit view, kitType is null and the WebView hash is used. If the WebView is null
        // as well, the id is null and never equals the Int code.
        val currentKitId = if (kitView?.kitType == KitType.LYNX) {
            kitView?.hashCode()
        } else {
            webView?.hashCode()
        }

        if (currentKitId == kitEvent.containerHashCode) {
            closeCallback.onClosed()
        }
    }

    /**
     * Registered under EventType.CLOSE. Any BridgeArgs that is not a ContainerHashCode is ignored.
     */
    inner class CloseEventListener : EventListener<BridgeArgs> {
        override fun onEvent(eventMsg: BridgeArgs) {
            if (eventMsg is ContainerHashCode) {
                this@RifleCommonRootContainer.closeIfMatchingKit(eventMsg)
            }
        }
    }

    /**
     * Restores the bar after a fullscreen custom view is hidden. Immersive mode comes first.
     * Otherwise titleBarStyle 1 selects the night style, hideNavBar true leaves the bar as
     * hideTitleBar left it, and anything else shows the root, the divider and the container.
     */
    private fun updateTitleBarVisibility() {
        if (commonBizParams?.shouldUseImmersiveMode?.value == true) {
            applyImmersiveStyle()
        } else {
            if (pageModel?.titleBarStyle?.value == 1) {
                applyNightStyle()
                rootView?.findViewById<ViewGroup>(R.id.rifle_title_bar_container)?.visibility = View.VISIBLE
            } else if (pageModel?.hideNavBar?.value == true) {
                return
            } else {
                UIUtils.setViewVisibility(titleBarController.titleBar.titleBarRoot, View.VISIBLE)
                UIUtils.setViewVisibility(navBarDivider, View.VISIBLE)
                rootView?.findViewById<ViewGroup>(R.id.rifle_title_bar_container)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Inflated in createView or supplied to config. getContainerView and every findViewById lookup
     * in this class depend on it.
     */
    var rootView: View? = null
        private set

    var context: Context? = null
        private set

    /**
     * config sets this by casting the context, createView refreshes it, and updateActivity sets it
     * directly. The default close callback, the popup menu, the dialogs, report and share all need
     * it.
     */
    var activity: Activity? = null
        private set

    /**
     * Receives PauseEvent, ResumeEvent and BridgeEvent. onLoadModelSuccess reads the extra
     * RifleSchemaParams from it and puts the AccessKeyProvider into its service context.
     */
    var bulletContainerView: BulletContainerView? = null

    /**
     * Captured in onKitViewCreate, and only when the WebKitView's view is an SSWebView.
     */
    var webView: SSWebView? = null
        private set

    /**
     * Stored in onLoadModelSuccess. closeIfMatchingKit and registerEventListenersIfNeeded read it.
     */
    var kitView: IKitViewService? = null
        private set

    var extras: Bundle? = null
        private set

    var sourceUrl: String? = null
        private set

    var containerDependencies: ContainerDependencies? = null
        private set

    /**
     * The SHOW_LOADING and HIDE_LOADING events call it. While it is null, both events are ignored.
     */
    var loadingListener: ContainerCallback? = null

    /**
     * Stays null until config runs. Only true makes onKitViewCreate bind the download bar and
     * keeps onLoadUriSuccess from reaching bulletLifeCycle.
     */
    private var preloaded: Boolean? = null

    /**
     * Comes from the builder's containerLoader. onLoadModelSuccess uses it to bind the title bar
     * and the right custom layout.
     */
    private var pageModelHandler: PageModelHandler? = null

    protected var pageModel: BDXPageModel? = null
        private set

    protected var containerModel: BDXContainerModel? = null
        private set

    override fun getContainerView(): ViewGroup {
        // Both !! operators throw NullPointerException unless rootView is set and contains
        // rifle_container_layout.
        return rootView!!.findViewById<ViewGroup>(R.id.rifle_container_layout)!!
    }

    /**
     * Rebuilt for each new SSWebView in onKitViewCreate. It handles JS broadcast params and is the
     * WebView's event delegate.
     */
    var webViewDelegate: DisableInterceptController? = null
        private set

    /**
     * prepareDownloadBinder builds this once and reuses it afterwards. Nothing in this class sets
     * it back to null.
     */
    protected var downloadBinder: DownloadStatusBinder? = null

    protected var navBarDivider: Space? = null
        private set

    /** A status bar placeholder a subclass layout may have; the common layout has none. */
    protected var statusBarView: View? = null

    /**
     * Hidden by the immersive and normal styles and shown by the night style. It is never assigned
     * in this class.
     */
    protected var titleBarView: View? = null

    protected var titleTextView: AppCompatTextView? = null
        private set

    /**
     * Set when the kit model is a WebBaseParams. It controls web titles, immersive mode, hardware
     * acceleration, the unofficial-page dialog and the copy-link item.
     */
    protected var commonBizParams: WebBaseParams? = null
        private set

    /**
     * Set only when the kit model is a KitSchemaModel but not a WebBaseParams. It is passed on to
     * WebDownloadStatusBar.
     */
    private var webKitModel: KitSchemaModel? = null

    private var kitModel: ISchemaModel? = null

    /**
     * Read from bulletContainerView's extra schema models. While it is null, prepareDownloadBinder
     * returns (false, null), so no download bar is bound.
     */
    private var bizParams: RifleSchemaParams? = null

    /**
     * Updated on load start and on load success. The popup actions and logStatus read it.
     */
    private var currentUrl: String? = null

    /**
     * Comes from the layout. showNetworkErrorView gives it the view to show on error, and
     * onLoadFail makes it visible.
     */
    private var errorView: RifleStatusView? = null

    /**
     * Holds the builder's containerInitializer, which createProviderStatusBar uses as the
     * ContainerFactory.
     */
    protected var downloadProvider: ContainerFactory? = null
        private set

    /**
     * Comes from the builder's bottomBarProvider. The wrapped chrome client passes it every
     * progress change.
     */
    protected var progressListener: StatusBarHost? = null
        private set

    /**
     * Comes from the builder's loadingProvider. It may build a custom error view, and a null
     * result falls back to DefaultStatusView.
     */
    private var statusViewProvider: ContainerViewFactory? = null

    /**
     * A new popup is built on every setupPopupMenu call, while popupClickListener is made once and
     * shared by all of them.
     */
    private var popupMenu: MoreActionPopup? = null

    private var popupClickListener: View.OnClickListener? = null

    private fun getEventListenerMap(): HashMap<EventType, EventListener<BridgeArgs>> {
        // Reading value here is what creates the lazy map the first time.
        return eventListenerMap.value
    }

    fun updateActivity(activity: Activity) {
        this.activity = activity
    }

    override fun createContextProviderFactory(context: Context): ContextProviderFactory {
        // The context is ignored, and the same shared factory is returned every time.
        return containerContextProviderFactory
    }

    override fun createView(context: Context): ViewGroup {
        if (this.context == null) {
            // Only the first context is kept; a later createView does not replace a context set by
            // config.
            this.context = context
        }
        // The activity is only refreshed when one was already attached
        if (activity != null) {
            // The safe cast gives null when the new context is not an Activity, which clears the
            // attached activity.
            this.activity = context as? Activity
        }
        rootView = RifleViewFactory.inflate(context, getLayoutResId(), null, false)
        errorView = rootView?.findViewById<RifleStatusView>(R.id.rifle_error_view)
        titleTextView = rootView?.findViewById<AppCompatTextView>(R.id.rifle_bg_browser_title)
        titleTextView?.visibility = View.GONE
        navBarDivider = rootView?.findViewById<Space>(R.id.rifle_nav_bar_divide)
        navBarDivider?.setBackgroundColor(Color.TRANSPARENT)
        // The nav bar is built here only when a page model is already known, for example after
        // applySchemaModel. Otherwise it waits for onLoadModelSuccess.
        pageModel?.let { initNavBar(it) }
        return rootView as ViewGroup
    }

    /**
     * A subclass may return its own layout. getContainerView needs rifle_container_layout in it,
     * and the other lookups just find null when an id is absent.
     */
    protected open fun getLayoutResId(): Int {
        return R.layout.rifle_container_activity_layout
    }

    open fun config(context: Context, rifleLoadBuilder: RifleContainerBuilder, preloaded: Boolean, rootView: ViewGroup? = null) {
        this.context = context
        this.activity = context as? Activity
        this.preloaded = preloaded
        pageModelHandler = rifleLoadBuilder.containerLoader
        // The builder's chrome delegate is wrapped so that container behaviour such as the
        // fullscreen view, titles and progress runs after it.
        val wrappedChromeClient = wrapWebChromeClient(rifleLoadBuilder.webChromeClientDelegate)
        val wrappedWebViewClient =
            CompositeWebViewClient(listOfNotNull(rifleLoadBuilder.webViewClientDelegate, createWebViewClient()))
        val dependencies =
            DefaultContainerDependencies(rifleLoadBuilder, wrappedWebViewClient, wrappedChromeClient)
        containerDependencies = dependencies
        // The dependencies are registered in the builder's factory, which is then merged into the
        // container's factory further down, so both factories can resolve them.
        rifleLoadBuilder.contextProviderFactory.registerHolder(ContainerDependencies::class.java, dependencies)
        rifleLoadBuilder.closeCallback?.let {
            closeCallback = it
        }
        // Lazy events only go into the map here, not onto the EventBus.
        // unregisterAllEventListeners still passes them to unregister, and registerEventListener
        // unregisters any of them that a later registration of the same type replaces.
        rifleLoadBuilder.lazyEvents.takeIf { it.isNotEmpty() }?.forEach { (type, listener) ->
            getEventListenerMap()[type] = listener
        }
        statusViewProvider = rifleLoadBuilder.loadingProvider
        progressListener = rifleLoadBuilder.bottomBarProvider
        downloadProvider = rifleLoadBuilder.containerInitializer
        containerContextProviderFactory.merge(rifleLoadBuilder.contextProviderFactory)
        sourceUrl = rifleLoadBuilder.url
        extras = rifleLoadBuilder.arguments
        // A non-null rootView argument replaces the inflated one. A null argument keeps the
        // current view.
        rootView?.let { this.rootView = it }
        // The Lynx and web delegates get the same configuration. Each is null when its provider is
        // missing.
        lynxRootDelegate?.config(context, rifleLoadBuilder, preloaded, rootView)
        webRootDelegate?.config(context, rifleLoadBuilder, preloaded, rootView)

        // Resource loaders; the offline loader is added only when an offline config is set
        val loaderClasses: MutableList<Class<*>> = mutableListOf(AccessKeyResourceLoader::class.java)
        if (rifleLoadBuilder.urlInterceptor != null) {
            loaderClasses.add(WebOfflineResourceLoader::class.java)
        }
        // AccessKeyResourceLoader always comes first in the list, and WebOfflineResourceLoader is
        // added second only when the builder has a URL interceptor.
        containerContextProviderFactory.registerHolder(
            LoaderConfig::class.java,
            LoaderConfig(false).apply { loaders = loaderClasses }
        )
        geckoAccessKey = rifleLoadBuilder.resourceLoadDepend?.geckoAccessKey ?: ""
    }

    protected fun isNavBarUpdateEnabled(): Boolean {
        // A missing setting counts as enabled.
        return RifleSettingManager.instance.getWebSettings().navBarUpdateEnabled ?: true
    }

    override fun onLoadStart(uri: Uri, container: IBulletContainer?) {
        RifleLogger.log("RifleCommonRootContainer", "onLoadStart: uri = $uri")
        loadUriSucceeded = false
        fallback = false
        // Keeps the URL that the popup actions and logs read until a successful load replaces it.
        currentUrl = uri.toString()
        RifleLifecycleHelper.onLoadStart(containerContextProviderFactory, uri)
        containerDependencies?.bulletLifeCycle?.onLoadStart(uri, container)
    }

    override fun onFallback(uri: Uri, e: Throwable) {
        RifleLogger.log("RifleCommonRootContainer", "onFallback: uri = $uri")
        containerDependencies?.bulletLifeCycle?.onFallback(uri, e)
        // The flag is set after the lifecycle is told. initNavBar later reads it and forces the
        // nav bar to show.
        fallback = true
    }

    override fun onBulletViewCreate() {
        containerDependencies?.bulletLifeCycle?.onBulletViewCreate()
    }

    override fun onBulletViewRelease() {
        containerDependencies?.bulletLifeCycle?.onBulletViewRelease()
    }

    /**
     * Only models of the expected types replace the stored ones. The page title is filled from
     * bundleWebTitle only when it is empty and a page model exists.
     */
    open fun applySchemaModel(schemaModelUnion: SchemaModelUnion) {
        (schemaModelUnion.containerModel as? BDXContainerModel)?.let { this.containerModel = it }
        (schemaModelUnion.uiModel as? BDXPageModel)?.let { this.pageModel = it }
        (schemaModelUnion.kitModel as? WebBaseParams)?.let { webCommonParam ->
            if (TextUtils.isEmpty(pageModel?.title?.value)) {
                pageModel?.title = webCommonParam.bundleWebTitle
            }
        }
    }

    open fun release() {
        RifleLifecycleHelper.onContainerRelease(containerContextProviderFactory)
        // Once release has emptied the map, registerEventListenersIfNeeded will register the
        // listeners again.
        unregisterAllEventListeners()
    }

    fun unregisterAllEventListeners() {
        for ((type, listener) in getEventListenerMap()) {
            EventBus.getInstance().unregister(type, listener)
        }
        // The map is cleared after the loop rather than during it, because removing entries while
        // iterating the HashMap would throw ConcurrentModificationException.
        getEventListenerMap().clear()
    }

    /** registerEventListeners for the current kit view, unless this container's listeners are on the EventBus already. */
    protected fun registerEventListenersIfNeeded() {
        // The BROADCAST entry serves as the marker that registerEventListeners has run, because
        // that method always registers BROADCAST.
        if (getEventListenerMap()[EventType.BROADCAST] == null) {
            registerEventListeners(kitView)
        }
    }

    private fun registerEventListeners(service: IKitViewService?) {
        // Registers CLOSE, BROADCAST, UPDATE_NAV_BAR, SHOW_LOADING and HIDE_LOADING. Each goes
        // through registerEventListener, so calling this again in every onKitViewCreate replaces
        // the listeners rather than stacking them.
        eventListeners?.let { registerEventListener(EventType.CLOSE, it) }

        registerEventListener(EventType.BROADCAST, object : EventListener<BridgeArgs> {
            override fun onEvent(eventMsg: BridgeArgs) {
                (eventMsg as? JsonParams)?.let { event ->
                    webViewDelegate?.handleJsBroadcastEvent(event.params)
                    // Each JSON broadcast goes to the WebView delegate and to the container view.
                    // Events that are not JsonParams are dropped.
                    bulletContainerView?.onEvent(BridgeEvent(event))
                }
            }
        })

        registerEventListener(EventType.UPDATE_NAV_BAR, object : EventListener<BridgeArgs> {
            override fun onEvent(eventMsg: BridgeArgs) {
                val event = eventMsg as? TypeParams
                event?.let {
                    // Only type "3" is handled: it switches from the immersive or night bar (mode
                    // "1") to the normal bar. A second "3" finds mode "3" and does nothing. Other
                    // types, and every type while the setting is off, are ignored.
                    if (it.type != null && isNavBarUpdateEnabled()) {
                        when (it.type) {
                            "3" -> {
                                if (navBarMode == "1") {
                                    applyNormalTitleBar()
                                }
                            }
                        }
                    }
                }
            }
        })

        registerEventListener(EventType.SHOW_LOADING, object : EventListener<BridgeArgs> {
            override fun onEvent(eventMsg: BridgeArgs) {
                loadingListener?.showLoading()
            }
        })

        registerEventListener(EventType.HIDE_LOADING, object : EventListener<BridgeArgs> {
            override fun onEvent(eventMsg: BridgeArgs) {
                loadingListener?.hideLoading()
            }
        })
    }

    private fun registerEventListener(eventType: EventType, listener: EventListener<BridgeArgs>) {
        // Any earlier listener of the same type is unregistered first, so the EventBus holds at
        // most one listener of each type from this container.
        getEventListenerMap()[eventType]?.let { existingListener ->
            EventBus.getInstance().unregister(eventType, existingListener)
        }
        EventBus.getInstance().register(eventType, listener)
        getEventListenerMap()[eventType] = listener
    }

    /**
     * The mode is set to "3" even when hideNavBar makes this hide the bar instead of restyling it.
     */
    protected open fun applyNormalTitleBar() {
        navBarMode = "3"
        if (pageModel?.hideNavBar?.value == true) {
            hideTitleBar()
        } else {
            UIUtils.setViewVisibility(navBarDivider, View.VISIBLE)
            UIUtils.setViewVisibility(titleBarView, View.GONE)
            titleTextView?.visibility = View.GONE
            pageModel?.let {
                titleBarController.applyNormalStyle(it)
                val iconRes = containerDependencies?.titleBarIconResIdProvider?.normalStyle()
                // The default back icon is used when the provider gives no icon set or no back
                // icon.
                iconRes?.backIcon?.let { icon -> titleBarController.titleBar.backView?.setImageResource(icon) }
                    ?: titleBarController.titleBar.backView?.setImageResource(R.drawable.rifle_web_titlebar_back_normal)
            }
        }
    }

    /**
     * Hides the bar root, the divider and the container group. The fullscreen custom view uses
     * this, and updateTitleBarVisibility undoes it.
     */
    protected fun hideTitleBar() {
        UIUtils.setViewVisibility(titleBarController.titleBar.titleBarRoot, View.GONE)
        UIUtils.setViewVisibility(navBarDivider, View.GONE)
        rootView?.findViewById<ViewGroup>(R.id.rifle_title_bar_container)?.visibility = View.GONE
    }

    override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
        loadUriSucceeded = true
        currentUrl = uri.toString()
        lynxRootDelegate?.onLoadUriSuccess(uri, kitView)
        webRootDelegate?.onLoadUriSuccess(uri, kitView)
        // A preloaded container does not forward onLoadUriSuccess to the lifecycle. A null flag,
        // before config runs, counts as not preloaded.
        if (preloaded != true) {
            containerDependencies?.bulletLifeCycle?.onLoadUriSuccess(uri, kitView)
        }
        RifleLifecycleHelper.onLoadUriSuccess(containerContextProviderFactory)
    }

    override fun onLoadFail(uri: Uri, e: Throwable) {
        RifleLogger.log("RifleCommonRootContainer", "onLoadFail" + e.message)
        // Shows whatever view showNetworkErrorView set on errorView; the default one has a retry
        // button that reloads the WebView.
        errorView?.showError()
        errorView?.visibility = View.VISIBLE
        containerDependencies?.bulletLifeCycle?.onLoadFail(uri, e)
        RifleLifecycleHelper.onLoadFail(containerContextProviderFactory, e)
    }

    /**
     * Logs h5_leave_detail with the close method before closing. For example, pressing back with
     * no history logs method "click_button".
     */
    protected fun closePage() {
        val map = mutableMapOf<String, String>()
        map["method"] = closeMethod ?: ""
        BaseRuntime.appLogDepend?.onEventV3Map("h5_leave_detail", map)
        closeCallback.onClosed()
    }

    private fun setupPopupMenu(activity: Activity?) {
        // Nothing happens without an activity.
        activity?.let { a ->
            if (popupClickListener == null) {
                // The listener is created once and reads currentUrl at click time, so it always
                // acts on the latest URL. The menu is dismissed first. Every action, including
                // refresh, is skipped while currentUrl is empty.
                popupClickListener = View.OnClickListener { view ->
                    val id = view?.id
                    popupMenu?.dismiss()
                    if (!TextUtils.isEmpty(currentUrl)) {
                        if (id == R.id.rifle_open_with_browser) {
                            RifleHostUtils.openInBrowser(a, currentUrl)
                        } else if (id == R.id.rifle_popup_copylink) {
                            RifleHostUtils.copyToClipboard(a, currentUrl)
                            UIUtils.displayToastWithIcon(
                                a as Context,
                                R.drawable.rifle_icon_popup_textpage,
                                R.string.rifle_copy_link_success
                            )
                        } else if (id == R.id.rifle_popup_refresh) {
                            webView?.reload()
                        }
                    }
                }
            }
            // Every call builds a new popup around the shared listener.
            popupMenu = MoreActionPopup(a, popupClickListener)
            if (commonBizParams?.hideCopyLink?.value == true) {
                // Invisible, so the copy-link item keeps its space but is not shown.
                popupMenu?.setItemVisibility("copylink", View.INVISIBLE)
            }
        }
    }

    protected open fun handleBack() {
        // Walks back through WebView history when possible, and closes the page through closePage
        // when there is none.
        if (webView != null && webView!!.canGoBackInHistory()) {
            webView?.goBack()
        } else {
            closePage()
        }
    }

    fun initNavBar(uiModel: BDXPageModel) {
        RifleLogger.log("RifleCommonRootContainer", "initNavBar: isFallback = $fallback")
        // After a fallback the model is changed in place so that the nav bar shows.
        if (fallback) {
            uiModel.hideNavBar = BooleanParam(false)
        }

        context?.let {
            titleBarController.initWithParams(
                it, Uri.EMPTY,
                uiModel
            )
            titleTextView?.text = uiModel.title.value ?: ""
            val titleBarContainer = rootView?.findViewById<ViewGroup>(R.id.rifle_title_bar_container)
            if (titleBarContainer != null) {
                // Every child except the first is removed before the bar root is added, so
                // repeated calls from createView and onLoadModelSuccess do not stack bars. For
                // example, [first, oldBar] becomes [first] and then [first, bar].
                if (titleBarContainer.childCount > 1) {
                    titleBarContainer.removeViews(1, titleBarContainer.childCount - 1)
                }
                titleBarContainer.addView(titleBarController.titleBar.titleBarRoot)
            }
        }

        titleBarController.setBackListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // This is set before handleBack so that closePage logs "click_button".
                closeMethod = "click_button"
                handleBack()
            }
        })

        titleBarController.setCloseAllListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Closing everything calls the callback directly and logs no h5_leave_detail
                // event.
                closeCallback.onClosed()
            }
        })

        val titleBar = titleBarController.titleBar
        titleBar.setTitleBarBackgroundColor(
            ContextCompat.getColor(titleBar.titleBarRoot.context, R.color.rifle_title_bar_bg)
        )
        titleBar.reportView?.setOnClickListener {
            activity?.let { a ->
                RifleDependencies.reportDepend?.report(a, bizParams?.reportParams?.value, containerContextProviderFactory)
            }
        }
        titleBar.shareView?.setOnClickListener {
            activity?.let { a ->
                RifleDependencies.shareDepend?.let { shareDepend ->
                    val shareInfo = ShareInfo()
                    // Shares the builder's source URL rather than the currently loaded URL.
                    shareInfo.url = sourceUrl
                    shareDepend.share(a, shareInfo, webView, containerContextProviderFactory)
                }
            }
        }
        titleBar.moreButtonView?.setOnClickListener { view ->
            if (popupMenu?.canShow() == true) {
                // Opens only when a popup exists and allows showing, anchored to the button with a
                // -12 pixel vertical offset.
                popupMenu?.createPopupWindow(popupClickListener)?.showAsDropDown(view, 0, -12)
            }
        }

        val iconRes = containerDependencies?.titleBarIconResIdProvider?.normalStyle()
        // Only the icons the provider supplies are replaced, and the rest keep their current
        // images.
        iconRes?.let {
            it.backIcon?.let { icon -> titleBar.backView?.setImageResource(icon) }
            it.closeAllIcon?.let { icon -> titleBar.closeAllView?.setImageResource(icon) }
            it.reportIcon?.let { icon -> titleBar.reportView?.setImageResource(icon) }
            it.shareIcon?.let { icon -> titleBar.shareView?.setImageResource(icon) }
            it.moreIcon?.let { icon -> titleBar.moreButtonView?.setImageResource(icon) }
        }
        // The nav bar container is hidden only in this branch. The else branch does not make it
        // visible.
        if (uiModel.hideNavBar.value == true) {
            UIUtils.setViewVisibility(titleBarController.titleBar.titleBarRoot, View.GONE)
            UIUtils.setViewVisibility(navBarDivider, View.GONE)
            rootView?.findViewById<ViewGroup>(R.id.rifle_title_bar_container)?.visibility = View.GONE
        } else {
            UIUtils.setViewVisibility(titleBarController.titleBar.titleBarRoot, View.VISIBLE)
            UIUtils.setViewVisibility(navBarDivider, View.VISIBLE)
        }
    }

    private fun bindDownloadIfNeeded() {
        // Only preloaded containers bind at kit view creation. The rest bind on the first
        // onResume.
        if (preloaded == true) {
            bindDownload()
        }
    }

    private fun applyWebViewSettings() {
        webView?.let {
            // The time interval always comes from settings. The software layer is used only when
            // the web params disable hardware acceleration, and nothing is changed while
            // commonBizParams is unset.
            RifleSettingManager.instance.getWebSettings().let { pageSettings ->
                it.setTimeInterval(pageSettings.timeInterval)
            }
            commonBizParams?.let { params ->
                if (params.isDisableHardwareAccelerate) {
                    it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
            }
        }
    }

    /**
     * Scroll callbacks are logged and forwarded with the WebView's current scrollX and scrollY
     * added. Overscroll callbacks are forwarded unchanged.
     */
    protected fun setupWebListeners(webView: SSWebView) {
        webView.setWebScrollListener(object : SSWebView.WebScrollListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                RifleLogger.log(
                    "RifleCommonRootContainer",
                    "onScrollChanged l:$l, t:$t, oldl:$oldl, oldt:$oldt, scrollX:" + webView.scrollX + ", scrollY:" + webView.scrollY
                )
                containerDependencies?.webScrollListener?.onScrollChanged(l, t, oldl, oldt, webView.scrollX, webView.scrollY)
            }
        })

        webView.setWebOverScrollByListener(object : SSWebView.WebOverScrollByListener {
            override fun overScrollBy(
                deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int,
                scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int,
                maxOverScrollY: Int, isTouchEvent: Boolean
            ) {
                RifleLogger.log(
                    "RifleCommonRootContainer", "overScrollBy " +
                            "deltaX:$deltaX, deltaY:$deltaY, scrollX:$scrollX, scrollY:$scrollY, scrollRangeX:$scrollRangeX, scrollRangeY:$scrollRangeY, maxOverScrollX:$maxOverScrollX, maxOverScrollY:$maxOverScrollY, isTouchEvent:$isTouchEvent"
                )
                containerDependencies?.overScrollListener?.overScrollBy(
                    deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent
                )
            }
        })
    }

    override fun onKitViewCreate(uri: Uri, kitView: IKitViewService?) {
        RifleLifecycleHelper.onKitViewCreate(containerContextProviderFactory, uri, kitView)
        // Only a WebKitView gets the extra headers and the WebView set-up.
        if (kitView is WebKitView) {
            kitView.setAdditionalHttpHeaders(containerDependencies?.additionalHttpHeaders)
            kitView.webView?.let { view ->
                if (webView == null || webView != view) {
                    if (view is SSWebView) {
                        view.setBackgroundColor(Color.TRANSPARENT)
                        webView = view
                        webView?.let { webView ->
                            setupWebListeners(webView)
                            // The new delegate receives the outer touch observer and becomes the
                            // WebView's event delegate.
                            webViewDelegate = DisableInterceptController(webView).apply {
                                containerDependencies?.let { containerDependencies ->
                                    setOutTouchListener(containerDependencies.webEventObserver)
                                }
                                webView.setWebViewEventDelegate(this)
                            }
                        }
                        applyWebViewSettings()
                        // The interceptor is put into the kit's service context for lookup by
                        // type.
                        containerDependencies?.urlInterceptor?.let {
                            kitView.getContext()
                                .getServiceContext().putDependency(IRifleUrlInterceptor::class.java, it)
                        }
                    }
                }
            }
        }
        context?.let {
            // Prepares the view that errorView shows if loading fails.
            showNetworkErrorView(it)
        }
        bindDownloadIfNeeded()
        // May build the binder on first use. The call does nothing when there are no biz params,
        // because the second element is then null.
        prepareDownloadBinder().second?.bindWebView(webView)
        // Listeners are registered again for each kit view created, replacing any earlier ones.
        registerEventListeners(kitView)
        containerDependencies?.bulletLifeCycle?.onKitViewCreate(uri, kitView)
    }

    override fun onRuntimeReady(uri: Uri, kitView: IKitViewService?) {
    }

    override fun onKitViewDestroy(uri: Uri, kitView: IKitViewService?, throwable: Throwable?) {
    }

    override fun onOpen() {
    }

    override fun onClose() {
    }

    override fun onLoadModelSuccess(
        uri: Uri,
        kitView: IKitViewService?,
        schemaModelUnion: SchemaModelUnion
    ) {
        RifleLogger.log(
            "RifleCommonRootContainer",
            "onLoadModelSuccess: uri = $uri, kitType = ${kitView?.kitType}"
        )
        // The lifecycle helper is notified before any model is stored.
        RifleLifecycleHelper.onLoadModelSuccess(containerContextProviderFactory, bulletContainerView, schemaModelUnion)
        this.kitView = kitView
        // The key is read when getAccessKey is called, not when the provider is registered.
        bulletContainerView?.serviceContext?.putDependency(AccessKeyProvider::class.java, object : AccessKeyProvider {
            override fun getAccessKey(): String {
                return geckoAccessKey
            }
        })
        (schemaModelUnion.uiModel as? BDXPageModel)?.let { this.pageModel = it }
        this.kitModel = schemaModelUnion.kitModel
        // Stores the kit model as commonBizParams or webKitModel depending on its type. Each field
        // keeps its old value when the model is of neither type.
        kitModel.let {
            if (it is WebBaseParams) {
                this.commonBizParams = it
            } else if (it is KitSchemaModel) {
                this.webKitModel = it
            }
        }
        this.bizParams = bulletContainerView?.extraSchemaModelOfType(RifleSchemaParams::class.java)
        // By default shouldSkipLoadModel is false, so this never returns. When it does return, the
        // nav bar set-up and the lifecycle notification below are skipped.
        if (shouldSkipLoadModel() && !isBulletParamValid()) {
            return
        }
        bizParams?.let { bizParams ->
            if (bizParams.interceptMode.value == "0") {
                bizParams.shouldIntercept = true
            } else if (bizParams.interceptMode.value == "1") {
                bizParams.shouldIntercept = false
            }
            // For hierarchical URIs the whitelist decides instead of the mode: a host in the list
            // gives false, and a null list or an unlisted host gives true. Opaque URIs keep the
            // result from interceptMode.
            if (uri.isHierarchical) {
                val hostWhiteList = RifleSettingManager.instance.getWebSettings().hostWhiteList
                bizParams.shouldIntercept = hostWhiteList == null || !hostWhiteList.contains(uri.host)
            }
            if (bizParams.swipeDisabled) {
                containerDependencies?.disableSwipeHandler?.disableSwipe()
            }
        }
        setupPopupMenu(activity)
        if (TextUtils.isEmpty(pageModel?.title?.value)) {
            commonBizParams?.bundleWebTitle?.let { titleParam -> pageModel?.title = titleParam }
        }
        // A pending flag that is set to true is switched back to false here.
        if (commonBizParams?.pendingFlag?.value == true) {
            commonBizParams?.pendingFlag = BooleanParam(false)
        }
        // The nav bar is rebuilt with the final page model, whose title may have been filled just
        // above.
        pageModel?.let { initNavBar(it) }
        val titleBar = titleBarController.rifleTitleBar
        if (titleBar != null) {
            pageModel?.let { model ->
                pageModelHandler?.bindTitleBar(titleBar, model)
                // Marks the right custom layout as shown only when the handler reports that it
                // bound it.
                if (pageModelHandler?.bindRightCustomLayout(titleBar.rightCustomLayout, model) == true) {
                    this@RifleCommonRootContainer.isRightCustomLayoutShown = true
                    titleBar.setRightBtnVisibility(titleBar.rightCustomLayout)
                }
            }
        }
        commonBizParams?.let { commonBizParams ->
            if (commonBizParams.isShowNotOfficialDialog) {
                activity?.let {
                    // No dialog is shown for an activity that is finishing.
                    if (!it.isFinishing) {
                        DialogHelper.showDialog(DialogBuilder(
                            activity = it,
                            message = it.getString(R.string.rifle_not_official_content_warning),
                            actionValue = it.getString(R.string.rifle_got_it),
                            listener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                        ))
                    }
                }
            }
            onWebParamsReady(commonBizParams)
        }
        // Hides the divider and the bar container again in case anything above made them visible.
        if (pageModel?.hideNavBar?.value == true) {
            UIUtils.setViewVisibility(navBarDivider, View.GONE)
            rootView?.findViewById<ViewGroup>(R.id.rifle_title_bar_container)?.visibility = View.GONE
        }
        containerDependencies?.bulletLifeCycle?.onLoadModelSuccess(uri, kitView, schemaModelUnion)
    }

    /**
     * Sets mode "1", clears the backgrounds and hides the title. Each of the five icons comes from
     * the provider's immersive set, or from the built-in immersive drawable when the provider
     * gives none.
     */
    protected open fun applyImmersiveStyle() {
        navBarMode = "1"
        UIUtils.setViewVisibility(navBarDivider, View.GONE)
        UIUtils.setViewVisibility(titleBarView, View.GONE)
        titleTextView?.visibility = View.GONE
        titleBarController.let { controller ->
            controller.titleBar.setTitleBarBackgroundColor(Color.TRANSPARENT)
            controller.titleBar.titleView?.visibility = View.GONE
            controller.titleBar.titleBarRoot.setBackgroundColor(Color.TRANSPARENT)
            val iconRes = containerDependencies?.titleBarIconResIdProvider?.immersiveStyle()
            iconRes?.backIcon?.let { controller.titleBar.backView?.setImageResource(it) }
                ?: controller.titleBar.backView?.setImageResource(R.drawable.rifle_web_titlebar_back_immersive)

            iconRes?.closeAllIcon?.let { controller.titleBar.closeAllView?.setImageResource(it) }
                ?: controller.titleBar.closeAllView?.setImageResource(R.drawable.rifle_web_titlebar_close_immersive)

            iconRes?.shareIcon?.let { controller.titleBar.shareView?.setImageResource(it) }
                ?: controller.titleBar.shareView?.setImageResource(R.drawable.rifle_web_titlebar_share_immersive)

            iconRes?.reportIcon?.let { controller.titleBar.reportView?.setImageResource(it) }
                ?: controller.titleBar.reportView?.setImageResource(R.drawable.rifle_web_titlebar_report_immersive)

            iconRes?.moreIcon?.let { controller.titleBar.moreButtonView?.setImageResource(it) }
                ?: controller.titleBar.moreButtonView?.setImageResource(R.drawable.rifle_web_titlebar_more_immersive)
        }
    }

    /**
     * Sets mode "1" and shows the bar in night mode. The back, share and report icons fall back to
     * built-in drawables, while the close-all and more icons change only when the provider
     * supplies them.
     */
    protected open fun applyNightStyle() {
        navBarMode = "1"
        UIUtils.setViewVisibility(navBarDivider, View.GONE)
        UIUtils.setViewVisibility(titleBarView, View.VISIBLE)
        UIUtils.setViewVisibility(titleBarController.titleBar.titleBarRoot, View.VISIBLE)
        titleTextView?.visibility = View.GONE
        titleBarController.let { controller ->
            controller.applyNightMode()
            val iconRes = containerDependencies?.titleBarIconResIdProvider?.nightStyle()
            iconRes?.backIcon?.let { controller.titleBar.backView?.setImageResource(it) }
                ?: controller.titleBar.backView?.setImageResource(R.drawable.rifle_web_titlebar_back_immersive2)

            iconRes?.closeAllIcon?.let { controller.titleBar.closeAllView?.setImageResource(it) }

            iconRes?.shareIcon?.let { controller.titleBar.shareView?.setImageResource(it) }
                ?: controller.titleBar.shareView?.setImageResource(R.drawable.rifle_web_titlebar_share_immersive2)

            iconRes?.reportIcon?.let { controller.titleBar.reportView?.setImageResource(it) }
                ?: controller.titleBar.reportView?.setImageResource(R.drawable.rifle_web_titlebar_report_immersive2)

            iconRes?.moreIcon?.let { controller.titleBar.moreButtonView?.setImageResource(it) }
        }
    }

    /**
     * A subclass returns true to let onLoadModelSuccess stop early when the bullet param is
     * invalid.
     */
    protected open fun shouldSkipLoadModel(): Boolean {
        return false
    }

    open fun onContainerShow() {}

    open fun onContainerHide() {}

    protected open fun onPageStarted2(webView: WebView?, s: String?, bitmap: Bitmap?) {}

    protected open fun onWebParamsReady(commonBizWebParams: WebBaseParams) {}

    protected open fun onPageFinishedUi(view: WebView?, s: String?) {
        // Reads the container's WebView rather than the view argument. The close-all button shows
        // only while there is history to go back to.
        if (webView != null && webView!!.canGoBack()) {
            UIUtils.setViewVisibility(titleBarController.titleBar.closeAllView, View.VISIBLE)
        } else {
            UIUtils.setViewVisibility(titleBarController.titleBar.closeAllView, View.GONE)
        }
    }

    private fun showNetworkErrorView(context: Context) {
        // A custom view is built only once the WebView exists. When the provider returns null, the
        // default network-error view is used, and its retry button reloads the WebView.
        var errorView: View? = webView?.let { statusViewProvider?.createView(context, it) }
        if (errorView == null) {
            errorView = DefaultStatusView(context).apply {
                setStatus(StatusBuilder(context)
                    .setIcon(R.drawable.rifle_empty_net_error)
                    .setTitle(R.string.rifle_network_error)
                    .setDesc(R.string.rifle_check_and_retry)
                    .setButton(ButtonStyle.BORDER, R.string.rifle_retry, View.OnClickListener {
                        webView?.reload()
                    })
                    .build())
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        errorView?.let { view ->
            this@RifleCommonRootContainer.errorView?.setBuilder(RifleStatusView.Builder.create(context).setErrorView(view))
        }
    }

    protected open fun isBulletParamValid(): Boolean {
        // The param is valid when it is non-empty. The log below is written only in a debuggable
        // host with an activity attached.
        val isValid = !TextUtils.isEmpty(bizParams?.bulletParam?.value)
        if (!isValid) {
            BaseRuntime.hostContextDepend?.let { hostContextService ->
                if (hostContextService.isDebuggable && activity != null) {
                    RifleLogger.log("RifleCommonRootContainer", "bullet\u53c2\u6570\u4e0d\u5408\u6cd5")
                }
            }
        }
        return isValid
    }

    protected open fun onActivityCreate(activity: Activity, savedInstanceState: Bundle?) {}

    protected open fun onActivityDestroy(activity: Activity) {}

    protected open fun unbindOnPause(activity: Activity) {
        unbindDownload()
    }

    protected open fun onConfigChanged(activity: Activity, newConfig: Configuration) {
        RifleLogger.log("rifle-bullet", "onConfigurationChangedInner: activity = ${activity.packageName}, newConfig = $newConfig")
    }

    fun unbindDownload() {
        RifleLogger.log("RifleCommonRootContainer", "unbindDownload")
        // Nothing happens without a root view. Resetting the flag lets the next bindDownload run.
        rootView?.let { view ->
            prepareDownloadBinder().second?.unbindContainerView(view, webView)
            downloadUnbound = false
        }
    }

    fun bindDownload() {
        RifleLogger.log("RifleCommonRootContainer", "bindDownload isDownloadUnbind : $downloadUnbound")
        // Skips binding while an earlier bind is still in effect.
        if (downloadUnbound) return
        rootView?.let { view ->
            val binderToBind = prepareDownloadBinder()
            binderToBind.second?.bindContainerView(view, webView)
            // Stays false when there are no biz params, so a later bind tries again.
            downloadUnbound = binderToBind.first
        }
    }

    protected open fun bindDownloadOnResume(activity: Activity) {
        bindDownload()
    }

    protected open fun prepareDownloadBinder(): Pair<Boolean, DownloadStatusBinder?> {
        // The pair's first element tells whether biz params exist, and the second is the binder,
        // which is built once.
        bizParams?.let { biz ->
            if (downloadBinder == null) {
                // Falls back to the built-in status bar when no provider creates one
                val statusBar: BaseContainerDelegate = createProviderStatusBar(biz) ?: WebDownloadStatusBar(
                    activity ?: context, biz, commonBizParams as BDXWebKitModel?, webKitModel,
                    containerDependencies?.downloadStatusBarProvider
                )
                statusBar.setProviderFactory(containerContextProviderFactory)
                // Whichever bar is created must also implement DownloadStatusBinder, because it is
                // cast to one here.
                downloadBinder = statusBar as DownloadStatusBinder
            }
            return Pair(true, downloadBinder)
        }
        return Pair(false, null)
    }

    /**
     * Every callback goes to the builder's delegate first, then applies container behaviour.
     * Callbacks that return a Boolean give false when there is no delegate, which leaves handling
     * to the WebView.
     */
    // The host's ContainerFactory builds the bar only when every model it needs is present.
    private fun createProviderStatusBar(biz: RifleSchemaParams): BaseContainerDelegate? {
        val factory = downloadProvider ?: return null
        // The activity is preferred, and the context is used only when no activity is attached.
        val ctx = activity ?: context ?: return null
        val webModel = commonBizParams as BDXWebKitModel? ?: return null
        // The safe cast turns a container model of any other type into null, which makes the
        // caller fall back to WebDownloadStatusBar.
        val schemaModel = containerModel as? ContainerSchemaModel ?: return null
        val barProvider = containerDependencies?.downloadStatusBarProvider ?: return null
        return factory.createContainer(ctx, biz, webModel, schemaModel, barProvider)
    }

    private fun wrapWebChromeClient(delegate: WebChromeClientDelegate?): WebChromeClientDelegate {
        return (object : WebChromeClientDelegate() {
            // Holds the fullscreen view between show and hide so that hide can remove the same
            // instance.
            var customView: View? = null

            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                delegate?.onShowCustomView(view, callback)
                customView = view
                // The fullscreen view goes into the content layout, and the title bar is hidden
                // while it shows.
                rootView?.findViewById<ViewGroup>(R.id.rifle_container_layout)?.addView(customView)
                hideTitleBar()
            }

            override fun onHideCustomView() {
                delegate?.onHideCustomView()
                rootView?.findViewById<ViewGroup>(R.id.rifle_container_layout)?.removeView(customView)
                customView = null
                // Restores the title bar according to immersive mode, titleBarStyle and
                // hideNavBar.
                updateTitleBarVisibility()
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                delegate?.onReceivedTitle(view, title)
                updateTitle(title)
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return delegate?.onJsAlert(view, url, message, result) ?: false
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return delegate?.onJsConfirm(view, url, message, result) ?: false
            }

            override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
                return delegate?.onJsPrompt(view, url, message, defaultValue, result) ?: false
            }

            override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: WebChromeClient.CustomViewCallback?) {
                // This variant only forwards, so no fullscreen view is added here.
                delegate?.onShowCustomView(view, requestedOrientation, callback)
            }

            override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                return delegate?.onShowFileChooser(view, filePathCallback, fileChooserParams) ?: false
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                delegate?.onPermissionRequest(request)
            }

            override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
                delegate?.onConsoleMessage(message, lineNumber, sourceID)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                delegate?.onProgressChanged(view, newProgress)
                // Progress also drives the host's bar when a view is given.
                view?.let { progressListener?.updateBar(it, newProgress) }
            }

            override fun onGeolocationPermissionsHidePrompt() {
                delegate?.onGeolocationPermissionsHidePrompt()
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                delegate?.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return delegate?.onJsBeforeUnload(view, url, message, result) ?: false
            }
        })
    }

    /**
     * Turns page start and finish into the open hooks. config puts it in the composite after the
     * builder's delegate.
     */
    open fun createWebViewClient(): WebViewClientDelegate {
        return object : WebViewClientDelegate() {

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                // Subclasses override onPageStarted2 to react to a page starting.
                onPageStarted2(webView, s, bitmap)
            }

            override fun onPageFinished(webView: WebView?, s: String?) {
                // By default this updates whether the close-all button is visible.
                onPageFinishedUi(webView, s)
            }
        }
    }

    /**
     * Kotlin runs property initializers in order, so this and the web delegate are created last
     * during construction. Each is null when its provider is missing.
     */
    private val lynxRootDelegate: RootContainerDelegate? =
        ImplProviders.getLynxProvider()?.getLynxRootContainerDelegate(this)

    private val webRootDelegate: RootContainerDelegate? =
        ImplProviders.getWebProvider()?.getWebRootContainerDelegate(this)

}
