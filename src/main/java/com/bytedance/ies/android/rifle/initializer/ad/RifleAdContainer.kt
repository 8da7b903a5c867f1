/*
 * Turns a Rifle root container into an ad landing page host that tracks load performance, binds
 * download UI, picks a title bar style and watches web pages with an ad security monitor. config
 * creates a PerfTracker when the launch arguments carry both a creative id and a log extra. The
 * load callbacks feed that tracker and count loads, and onLoadModelSuccess reads the AdExtraParams
 * into schemaModel, fills missing ids from the URI and registers the container in
 * downloadContainerPool. onKitViewCreate, onActivityDestroy and the debug hook read schemaModel,
 * so they only see ad params once a model has loaded. release stops the monitor and removes this
 * container from the pool.
 */
package com.bytedance.ies.android.rifle.initializer.ad

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.android.ad.rifle.dapi.DapiService
import com.bytedance.android.ad.rifle.dapi.ext.attachWebView
import com.bytedance.ies.android.rifle.initializer.ad.BundleHolder
import com.bytedance.android.ad.rifle.perf.MonitorResourceType
import com.bytedance.android.ad.rifle.perf.PerfTracker
import com.bytedance.android.ad.rifle.perf.PerfTrackerFactory
import com.bytedance.android.ad.security.api.AdSecurityManager
import com.bytedance.android.ad.security.api.adlp.AdLpMonitor
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.android.base.runtime.BaseRuntime
import com.bytedance.ies.android.rifle.ad.R
import com.bytedance.ies.android.rifle.container.RifleCommonRootContainer
import com.bytedance.ies.android.rifle.initializer.ad.download.AdContainerDelegate
import com.bytedance.ies.android.rifle.initializer.depend.business.BaseContainerDelegate
import com.bytedance.ies.android.rifle.initializer.depend.download.DownloadStatusBinder
import com.bytedance.ies.android.rifle.initializer.web.WebContainerHelper
import com.bytedance.ies.android.rifle.loader.RifleContainerBuilder
import com.bytedance.ies.android.rifle.schema.ad.AdExtraParams
import com.bytedance.ies.android.rifle.schema.ad.AdWebParams
import com.bytedance.ies.android.rifle.schema.ad.LynxAdExtraParams
import com.bytedance.ies.android.rifle.web.base.WebBaseParams
import com.bytedance.ies.android.rifle.utils.RifleLogger
import com.bytedance.ies.bullet.ui.common.utils.StatusBarUtils
import com.bytedance.ies.android.rifle.views.ad.RifleGradualChangeLinearLayout
import com.bytedance.ies.android.rifle.views.ad.RifleOpenURLHintLayout
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.kit.web.SSWebView
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.context.IContextProviderFactory
import com.bytedance.ies.bullet.service.schema.SchemaModelUnion
import com.bytedance.ies.bullet.service.schema.model.a as BDXLynxKitModel
import com.bytedance.ies.bullet.service.schema.model.BDXWebKitModel
import com.bytedance.ies.bullet.service.schema.model.ContainerSchemaModel
import com.bytedance.ies.bullet.service.sdk.param.LongParam
import com.bytedance.ies.bullet.service.sdk.param.NavBtnType
import com.bytedance.ies.bullet.service.sdk.param.StringParam

import java.util.concurrent.ConcurrentHashMap

/**
 * Each instance is stored in downloadContainerPool under its ad id string once its ad params load,
 * and release removes every entry that points at it.
 */
class RifleAdContainer constructor(contextProviderFactory: IContextProviderFactory) :
    RifleCommonRootContainer(contextProviderFactory) {

    companion object {
        private val tagName = RifleAdContainer::class.java.simpleName

        // Containers keyed by ad id, removed again when the container is destroyed
        val downloadContainerPool = ConcurrentHashMap<String, RifleAdContainer>()
    }

    /**
     * Stays null unless config found both a numeric creative id and a log extra; onKitViewCreate
     * drops it for any kit type other than Lynx, so later perf calls do nothing.
     */
    private var perfMonitor: PerfTracker? = null

    /**
     * Set once getEventListenerMap has run its binding step against a non-null root view, so that
     * step runs at most once per instance.
     */
    private var hasInitialized: Boolean = false
    /**
     * Set when a BDXLynxKitModel loads; the next BDXWebKitModel load hides the title bar and
     * clears it again.
     */
    private var hasAdModel: Boolean = false

    /**
     * Set by onLoadStart from the second load on and cleared in onLoadModelSuccess after it hides
     * the title bar; for example, starts 1 and 2 give loadCount 2 and reloaded true.
     */
    private var reloaded: Boolean = false
    private var loadCount: Int = 0

    /**
     * Hidden in createView; addBottomBar hands it to the host's bottom bar provider.
     */
    private var bottomBarContainer: FrameLayout? = null

    /**
     * Filled in onLoadModelSuccess, where its ad id and log extra may be overwritten from the load
     * URI.
     */
    private var schemaModel: AdExtraParams? = null
    private var adKitModel: LynxAdExtraParams? = null
    private var bdxKitModel: AdWebParams? = null

    /**
     * Created only for web kit views, and stopped both on container hide and on release.
     */
    private var adSecurityGuard: AdLpMonitor? = null

    private var gradualChangeLayout: RifleGradualChangeLinearLayout? = null
    private var hintLayout: RifleOpenURLHintLayout? = null

    override fun getLayoutResId(): Int =
        R.layout.rifle_ad_container_activity_layout

    /**
     * Registers the perf tracker and bundle holder before the base container is configured with
     * the same builder.
     */
    override fun config(
        activity: Context,
        loadBuilder: RifleContainerBuilder,
        statusBarPadding: Boolean,
        customAttachRoot: ViewGroup?
    ) {

        // A missing argument gives null through the safe call, and a non-numeric value makes
        // toLong throw, which is caught here, so the tracker is simply not created.
        val creativeId: Long? = try {
            loadBuilder.arguments?.getString("creative_id", null)?.toLong()
        } catch (t: Throwable) {
            null
        }
        val logExtra: String? = loadBuilder.arguments?.getString("bundle_download_app_log_extra", null)
        if (creativeId != null && logExtra != null) {
            perfMonitor = PerfTrackerFactory.createTracker(creativeId, logExtra, loadBuilder.url)
            // Published through the builder's provider factory so other components can look up the
            // PerfTracker by its class.
            loadBuilder.contextProviderFactory.registerHolder(
                PerfTracker::class.java,
                perfMonitor
            )
        }

        loadBuilder.arguments?.let {
            // An empty BundleHolder marker is registered whenever launch arguments exist, whatever
            // they contain.
            containerContextProviderFactory.registerHolder(BundleHolder::class.java, object : BundleHolder {})
        }
        super.config(activity, loadBuilder, statusBarPadding, customAttachRoot)
    }

    /**
     * Returns false with null when the container view has no AdExtraParams; otherwise it builds
     * the binder on the first call, keeps it in downloadBinder and returns true with it.
     */
    override fun prepareDownloadBinder(): Pair<Boolean, DownloadStatusBinder?> {
        val view = bulletContainerView
        val adParam = view?.extraSchemaModelOfType(AdExtraParams::class.java)
            ?: return false to null

        if (downloadBinder == null) {
            val sch = bulletContainerView?.schemaModelUnion
            val webParam = sch?.kitModel as? AdWebParams
            val lynxParam = sch?.kitModel as? LynxAdExtraParams
            val factory = downloadProvider
            val ctx = activity ?: context
            val barProvider = containerDependencies?.downloadStatusBarProvider
            val schemaParam = containerModel as? ContainerSchemaModel
            // The host's factory takes only complete models (a Lynx ad model is no container model).
            var dep: BaseContainerDelegate? = if (factory != null && ctx != null && webParam != null &&
                schemaParam != null && barProvider != null) factory.createContainer(
                ctx,
                adParam,
                webParam,
                schemaParam,
                barProvider
            ) else null
            // Used whenever the host factory is absent, any of its inputs is null, or it returned
            // null; it is also given the Lynx model, so Lynx pages still get a binder.
            if (dep == null) {
                dep = AdContainerDelegate(
                    activity ?: context,
                    webParam, lynxParam, adParam,
                    containerDependencies?.downloadStatusBarProvider
                )
            }
            // Both paths share the container's provider factory before the binder is stored.
            dep.setProviderFactory(containerContextProviderFactory)
            downloadBinder = dep
        }
        return true to downloadBinder
    }

    override fun createView(context: Context): ViewGroup {
        val attachRoot = super.createView(context)

        titleBarView = rootView?.findViewById(R.id.rifle_title_shadow)
        // Setting immersive here is what later lets addBottomBar hand the bottom bar container to
        // the provider.
        immersive = true

        gradualChangeLayout = rootView?.findViewById(R.id.rifle_ll_gradual_change)
        hintLayout = rootView?.findViewById(R.id.rifle_root_view)
        bottomBarContainer = rootView?.findViewById(R.id.rifle_bottom_bar_container)
        bottomBarContainer?.visibility = View.GONE

        // Despite its name, this only decides the top padding of the hint layout.
        updateTitleBarVisibility()
        return attachRoot
    }

    private fun updateTitleBarVisibility() {
        // Without a source URL no padding is applied at all.
        if (sourceUrl == null) return
        if (pageModel?.transStatusBar?.value == true ||
            pageModel?.shouldFullScreen?.value == true
        ) {
            // 透明状态栏或全屏时不添加状态栏高度的顶部间距
        } else {
            // The launch bundle gives the default, which is true when the key is absent, the
            // bundle is null or reading it throws.
            val defValue = try {
                extras?.getBoolean("bundle_nav_bar_status_padding",true) ?: true
            } catch (t: Throwable) {
                RifleLogger.e(tagName, "origin bundle parse failed", t)
                true
            }

            val newValue = try {
                // A URL query value overrides the bundle, and a missing key keeps the default; for
                // example, a bundle value of false with the URL parameter set to true still adds
                // the padding, while a URL value of 0 gives false.
                Uri.parse(sourceUrl).getBooleanQueryParameter("bundle_nav_bar_status_padding", defValue)
            } catch (t: Throwable) {
                RifleLogger.e(tagName, "origin url parse failed", t)
                defValue
            }

            if (newValue) {
                // The padding equals the status bar height read from the application context, and
                // it is skipped if the host gives no context.
                BaseRuntime.hostContextDepend?.application?.applicationContext?.let {
                    hintLayout?.setPadding(0,StatusBarUtils.getStatusBarHeight(it),0,0)
                }
            }
        }

    }

    override fun onLoadStart(uri: Uri, container: IBulletContainer?) {
        super.onLoadStart(uri, container)

        perfMonitor?.onLoadStart()
        // Counted on every start, so each load after the first marks the container as reloaded.
        loadCount += 1
        if (loadCount > 1) {
            reloaded = true
        }
    }

    override fun onLoadFail(uri: Uri, throwable: Throwable) {
        super.onLoadFail(uri, throwable)
        perfMonitor?.onLoadUriFail(throwable)
    }

    override fun onKitViewCreate(uri: Uri, kitView: IKitViewService?) {
        super.onKitViewCreate(uri, kitView)
        // Any failure while setting the debug tag text, such as the view not being a TextView, is
        // only printed and does not stop the kit view setup.
        try {
            val tagView = rootView?.findViewById<TextView>(R.id.rifle_debug_tag)
            if (kitView?.kitType == KitType.LYNX) {
                tagView?.text = "RifleLynx"
            } else if (kitView?.kitType == KitType.WEB) {
                tagView?.text = "RifleWeb"
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // This has an effect only for a WebView in a debuggable host.
        registerEventListeners(kitView)
        // Only Lynx pages keep performance tracking; for other kit types the tracker reference is
        // cleared and its provider is removed from the container's factory.
        if (kitView?.kitType != KitType.LYNX) {
            perfMonitor = null
            containerContextProviderFactory.removeProvider(PerfTracker::class.java)
        }
        if (kitView?.kitType == KitType.WEB) {
            // The security monitor is created only if onLoadModelSuccess has already set
            // schemaModel.
            schemaModel?.let { adSecurityGuard = onWebParamsReady(it) }
        }
        kitView?.let {
            // Runs only when a kit view exists and the tracker survived the check above, which
            // means the kit type is Lynx.
            perfMonitor?.onLoadTemplateFinish(MonitorResourceType.NONE_RES)
        }
    }

    override fun onLoadUriSuccess(uri: Uri, kitView: IKitViewService?) {
        super.onLoadUriSuccess(uri, kitView)
        val dw=webView
        if(dw!=null){
            // Each web scroll is passed to the gradual title layout and then to the host's scroll
            // listener, together with the WebView's current scroll position.
            dw.setWebScrollListener(object :SSWebView.WebScrollListener{
                override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                    gradualChangeLayout?.onScrollChanged(l,t,oldl,oldt)
                    RifleLogger.d(
                        tagName,
                        "onScrollChanged l:$l, t:$t, oldl:$oldl, oldt:$oldt, scrollX:${dw.scrollX}, scrollY:${dw.scrollY}"
                    )
                    this@RifleAdContainer.containerDependencies?.webScrollListener?.onScrollChanged(l,t,oldl,oldt,dw.scrollX,dw.scrollY)
                }

            })

        }
        // The page background color is applied to the gradual layout only when the container model
        // defines one.
        containerModel?.bgColor?.value?.let { color ->
            gradualChangeLayout?.setBackgroundColor(color)
        }
        perfMonitor?.onLoadSuccess()
    }

    /**
     * Despite its name this returns nothing; it registers listeners on every call, then binds the
     * download binder to the root view once.
     */
    fun getEventListenerMap() {
        registerEventListenersIfNeeded()

        if (hasInitialized) {
            return
        }

        // With no root view yet, hasInitialized stays false, so a later call tries again.
        rootView?.let {
            val providers = prepareDownloadBinder()

            // When no AdExtraParams exist the binder is null and nothing is bound, but the flag
            // below is still set, so the binding is not attempted again.
            providers.second?.bindContainerView(
                it,
                webView
            )
            hasInitialized = true
        }
    }

    fun bindDownloadIfNeeded() {
        unbindDownload()
    }

    override fun unbindOnPause(activity: Activity) {
        unbindDownload()
    }

    override fun onActivityDestroy(activity: Activity) {
        super.onActivityDestroy(activity)
        // schemaModel may still be null here if no model ever loaded.
        WebContainerHelper.onContainerDestroy(
            schemaModel,
            this.commonBizParams
        )
    }

    /**
     * The title bar is hidden before the base handling in two cases: a web model loaded after a
     * BDXLynxKitModel, and any load after the first.
     */
    override fun onLoadModelSuccess(uri: Uri, kitView: IKitViewService?, modelUnion: SchemaModelUnion) {
        val kitModel = modelUnion.kitModel
        if (kitModel is BDXLynxKitModel) {
            hasAdModel = true
        }
        if (hasAdModel && kitModel is BDXWebKitModel) {
            titleBarController.setTitleBarVisible(false)
            hasAdModel = false
        }
        if (reloaded) {
            titleBarController.setTitleBarVisible(false)
            reloaded = false
        }
        super.onLoadModelSuccess(uri, kitView, modelUnion)
        // Each cast gives null when the kit model is of the other type.
        adKitModel = kitModel as? LynxAdExtraParams
        bdxKitModel = kitModel as? AdWebParams
        schemaModel = bulletContainerView?.extraSchemaModelOfType(AdExtraParams::class.java)
        schemaModel?.let {
            addBottomBar(modelUnion)
            // When both ids are positive, tempAdId replaces adId.
            if (it.adIdValue > 0 && it.tempAdIdValue > 0) {
                it.adId = it.tempAdId
            }
            // With no positive ad id, the URI's cid is tried first and then ad_id; non-numeric or
            // non-positive values are ignored, so adId 0 with cid=abc&ad_id=42 ends as 42.
            if (it.adIdValue <= 0) {
                val uriAdId = uri.getQueryParameter("cid")?.toLongOrNull() ?: 0
                val uriAdIdTemp = uri.getQueryParameter("ad_id")?.toLongOrNull() ?: 0
                if (uriAdId > 0) {
                    it.adId = LongParam(uriAdId)
                } else if (uriAdIdTemp > 0) {
                    it.adId = LongParam(uriAdIdTemp)
                }
            }
            val uriLogExtra = uri.getQueryParameter("log_extra")
            // Only a non-empty log_extra replaces the existing value.
            if (!TextUtils.isEmpty(uriLogExtra)) {
                it.logExtra = StringParam(uriLogExtra)
            }

            // When a report is requested and the nav button is not SHARE, or sharing is hidden,
            // the report button is shown unless a custom right layout is present, and the share
            // button is hidden.
            if (it.showReport.value == true &&
                (pageModel?.navBtnType?.value != NavBtnType.SHARE || it.hideShare.value == true)) {
                UIUtils.setViewVisibility(
                    titleBarController.titleBar.reportView,
                    if (isRightCustomLayoutShown) View.GONE else View.VISIBLE
                )
                UIUtils.setViewVisibility(titleBarController.titleBar.shareView, View.GONE)
            }
            // The key is taken after the id fix-ups above, and a later container with the same id
            // replaces this entry.
            downloadContainerPool[it.adIdString] = this
        }

        // Mode 0 leaves the title bar style unchanged.
        when (resolveTitleBarMode(commonBizParams, isNavBarUpdateEnabled())) {
            1 -> applyImmersiveStyle()
            2 -> applyImmersiveStyle2()
            3 -> applyNightStyle()
        }
        hintLayout?.setMonitorReportHelper(
            containerDependencies?.monitorReportHelper
        )
        (commonBizParams as? AdWebParams)?.logParams()
        BaseRuntime.hostContextDepend?.isDebuggable
        perfMonitor?.run {
            // Missing rifle times are reported as 0.
            val rifleTimes = adKitModel?.rifleTimes?.value ?: 0
            onLoadParamsSuccess(rifleTimes)
        }
    }

    private fun addBottomBar(modelUnion: SchemaModelUnion?) {
        // Nothing is added unless the container view exists and the page is immersive.
        bottomBarContainer?.let {
            if (immersive) {
                try {
                    // Context falls back from activity to context to the container view's own
                    // context, and the call is skipped when schemaModel or the model union is
                    // null.
                    containerDependencies?.bottomBarContentProvider?.let { provider ->
                        provider.addBottomBar(
                            if (activity != null) activity as Context else context ?: it.context,
                            it,
                            schemaModel ?: return@let,
                            modelUnion ?: return@let
                        )
                    }
                } catch (t: Throwable) {
                    // The failure is logged without the throwable, and the page loads without a
                    // bottom bar.
                    RifleLogger.e(tagName, "load bottom bar failed")
                }
            }
        }
    }

    /**
     * Shows the status bar view and the title text over a gradual-change layout while making the
     * title bar itself transparent with its title hidden.
     */
    private fun applyImmersiveStyle2() {
        logStatus("2")

        UIUtils.setViewVisibility(statusBarView, View.VISIBLE)
        UIUtils.setViewVisibility(titleBarView, View.GONE)
        gradualChangeLayout?.setGradualChangeMode(gradual = true)
        titleTextView?.visibility = View.VISIBLE

        gradualChangeLayout?.setTitleBarGradualLayout(titleTextView)
        context?.let {
            titleTextView?.background = ContextCompat.getDrawable(it, R.drawable.rifle_ad_bg_titlebar)
            titleTextView?.setTextColor(ContextCompat.getColor(it, R.color.rifle_title_text_color))
        }

        titleBarController.run {
            titleBarRoot?.setBackgroundColor(Color.TRANSPARENT)
            titleBar.setTitleBarBackgroundColor(Color.TRANSPARENT)
            titleBar.titleView?.visibility = View.GONE

            val iconRes = containerDependencies?.titleBarIconResIdProvider?.immersiveStyle()

            // Each icon uses the host provider's resource when one is given, and otherwise falls
            // back to the built-in immersive drawable.
            if (iconRes != null && iconRes?.backIcon != null) {
                titleBar.backView?.setImageResource(iconRes.backIcon!!)
            } else {
                titleBar.backView?.setImageResource(R.drawable.rifle_web_titlebar_back_immersive)
            }

            if (iconRes != null && iconRes?.closeAllIcon != null) {
                titleBar.closeAllView?.setImageResource(iconRes.closeAllIcon!!)
            } else {
                titleBar.closeAllView?.setImageResource(R.drawable.rifle_web_titlebar_close_immersive)
            }

            if (iconRes != null && iconRes?.shareIcon != null) {
                titleBar.shareView?.setImageResource(iconRes.shareIcon!!)
            } else {
                titleBar.shareView?.setImageResource(R.drawable.rifle_web_titlebar_share_immersive)
            }

            if (iconRes != null && iconRes?.reportIcon != null) {
                titleBar.reportView?.setImageResource(iconRes.reportIcon!!)
            } else {
                titleBar.reportView?.setImageResource(R.drawable.rifle_web_titlebar_report_immersive)
            }

            if (iconRes != null && iconRes?.moreIcon != null) {
                titleBar.moreButtonView?.setImageResource(iconRes.moreIcon!!)
            } else {
                titleBar.moreButtonView?.setImageResource(R.drawable.rifle_web_titlebar_more_immersive)
            }
        }
    }

    override fun applyImmersiveStyle() {
        super.applyImmersiveStyle()
        // Every style other than mode 2 turns gradual mode off.
        gradualChangeLayout?.setGradualChangeMode(false)

    }

    override fun applyNightStyle() {
        super.applyNightStyle()
        titleTextView?.visibility = View.VISIBLE
        gradualChangeLayout?.setGradualChangeMode(false)
    }

    override fun applyNormalTitleBar() {
        // Gradual mode is turned off before the base normal title bar is applied.
        gradualChangeLayout?.setGradualChangeMode(false)
        super.applyNormalTitleBar()
    }

    // 0: no style change, 1: immersive, 2: immersive with gradual title bar, 3: night style
    private fun resolveTitleBarMode(params: WebBaseParams?, enableImmersive: Boolean): Int {
        if (params == null) return 0

        // An explicit titleBarType is used only when nav bar updates are enabled: "1" gives 1, "2"
        // gives 2 and any other value gives 0.
        if (params.titleBarType?.value != null && enableImmersive) {
            val styleType = params.titleBarType.value ?: return 0
            return when (styleType) {
                "1" -> {
                    1
                }
                "2" -> {
                    2
                }
                else -> 0
            }
        } else {
            // Otherwise title bar style 1 selects night mode, an ordinary web page keeps mode 0,
            // and everything else falls through to immersive; for example, type "2" with updates
            // disabled, no style and no ordinary web gives 1.
            if (pageModel?.titleBarStyle?.value == 1) {
                return 3
            }
            if (params.useOrdinaryWeb.value == true) {
                return 0
            }
        }
        return 1
    }

    override fun handleBack() {
        // Web history is consumed before the page closes.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            closePage()
        }
    }

    override fun release() {
        super.release()
        perfMonitor?.onRuntimeReady()
        adSecurityGuard?.stop()
        // Entries are keyed by ad id, so every entry is checked by value; removing while iterating
        // is allowed by ConcurrentHashMap's weakly consistent iterator.
        downloadContainerPool.iterator().run {
            while (hasNext()) {
                val en = next()
                if (en.value == this@RifleAdContainer) {
                    downloadContainerPool.remove(en.key)
                }
            }
        }
    }

    private fun registerEventListeners(kitView: IKitViewService?) {
        // Returns early unless the kit view is a WebView and the host is debuggable.
        val webView = webView as? WebView ?: return
        if (BaseRuntime.hostContextDepend?.isDebuggable != true) {
            return
        }
        // The URL falls back from the ad's web URL to the bundle web URL and then to the URI being
        // processed, with empty values skipped.
        val webUrl = (schemaModel?.webUrlValue ?: "")
            .ifEmpty { schemaModel?.bundleWebUrl?.value ?: "" }
            .ifEmpty { bulletContainerView?.processingUri?.toString() ?: "" }
        DapiService.attachWebView(
            webView,
            schemaModel?.adId?.value ?: 0,
            schemaModel?.logExtra?.value ?: "",
            webUrl,
            if ((bulletContainerView?.schemaModelUnion?.kitModel as? AdWebParams)?.enableWebReport?.value == true) 1 else 0
        )
    }

    override fun onContainerShow() {
        super.onContainerShow()
    }

    override fun onContainerHide() {
        super.onContainerHide()
        // The monitor is stopped whenever the container is hidden.
        adSecurityGuard?.stop()
    }

    /**
     * The security manager is initialized with the activity when one exists, and a monitor for the
     * bundle web URL, ad id and log extra is returned only when a web view is present.
     */
    private fun onWebParamsReady(extra: AdExtraParams): AdLpMonitor? {
        activity?.let {
            AdSecurityManager.init(it)
        }
        webView?.let {
            return AdSecurityManager.createMonitor(
                AdLpMonitor.Builder(
                ).setUrl(extra.bundleWebUrl.value)
                .setAdId(extra.adIdString).setLogExtra(extra.logExtraValue).setWebView(it as WebView)
            )
        }
        return null
    }

}
