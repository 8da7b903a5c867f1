/*
 * Hosts a Lynx page inside an Activity, configured entirely from the query parameters of the
 * intent's data Uri. The host calls onCreate, which reads the session id and status-bar flags, and
 * then initPage, which reads the remaining parameters, builds the title bar and loading overlay,
 * optionally starts a prefetch, creates the LynxContainerView and loads the template. Visibility
 * changes and global events wait for the Lynx runtime: they re-post themselves every 50 ms through
 * a WeakHandler until onRuntimeReady sets runtimeReady. onStop reports first-screen timing and
 * tears down the event registration, the container and pending posts.
 */
package com.bytedance.sdk.ttlynx.container.page

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ies.bullet.service.base.IPrefetchService
import com.bytedance.ies.bullet.service.base.IRouterAbilityProvider
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderConfig
import com.bytedance.ies.bullet.service.base.resourceloader.config.LoaderType
import com.bytedance.ies.bullet.service.base.resourceloader.config.TaskConfig
import com.bytedance.ies.bullet.service.base.router.config.StackManager
import com.bytedance.sdk.bridge.lynx.LynxActivityHelper
import com.bytedance.sdk.bridge.lynx.LynxBridgeDelegate
import com.bytedance.sdk.bridge.lynx.LynxBridgeKey
import com.bytedance.sdk.bridge.lynx.LynxDelegateBridgeModule
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.bytedance.sdk.ttlynx.api.option.LoadOptions
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.container.R
import com.bytedance.sdk.ttlynx.container.ContainerRegistry
import com.bytedance.sdk.ttlynx.container.util.ColorParser
import com.bytedance.sdk.ttlynx.container.util.DomainChecker
import com.bytedance.sdk.ttlynx.container.utils.UriParamUtils
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.event.LynxEventCenter
import com.bytedance.sdk.ttlynx.core.event.LynxEventInterceptor
import com.bytedance.sdk.ttlynx.core.monitor.ErrorCodeUtils
import com.bytedance.sdk.ttlynx.core.monitor.PerfTracer
import com.bytedance.sdk.ttlynx.core.container.view.LoadStateListener
import com.bytedance.sdk.ttlynx.core.container.view.LynxContainerView
import com.bytedance.sdk.ttlynx.core.container.view.ViewConfig
import com.bytedance.sdk.ttlynx.core.template.provider.LocalTemplateProvider
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxError
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.lynx.tasm.ThreadStrategyForRendering
import org.json.JSONException
import org.json.JSONObject

/**
 * Lynx页面容器的能力实现类，依附于Activity
 */
open class LynxPageDelegate(val activity: Activity) : WeakHandler.IHandler {

    /**
     * 当前delegate的标识，用于隔离EventCenter的event
     */
    val identifier: String = hashCode().toString()

    /**
     * Lynx的容器View
     */
    private var containerView: LynxContainerView? = null

    /**
     * Lynx的模板数据
     */
    private var templateData: TemplateData? = null

    /**
     * 首屏loading容器view
     */
    private var loadingFrame: FrameLayout? = null

    /**
     * lynx_page_container
     */
    private var pageContainer: FrameLayout? = null

    /**
     * Lynx runtime是否ready
     */
    private var runtimeReady = false

    /**
     * Set to true in onStart; onRuntimeReady reads it to decide whether to call onEnterForeground
     * on the container.
     */
    private var foreground = false

    /**
     * Set to true when onPageReadyChanged receives visible = false.
     */
    private var reloadPending = false

    /**
     * root_view
     */
    private var rootView: View? = null

    /**
     * Taken from titleBarView; bindViews adds it to lynx_page_title_container and hides it when
     * hide_nav_bar is set or the status bar is translucent.
     */
    private var titleBar: ViewGroup? = null

    /**
     * title_back_btn
     */
    private var backBtn: View? = null

    /**
     * more btn
     */
    private var rightMoreBtn: View? = null

    /**
     * title text view
     */
    private var titleTextView: TextView? = null

    /**
     * Built by createTitleBar (a DefaultTitleBar unless overridden); bindViews takes titleBar,
     * backBtn, rightMoreBtn and titleTextView from it.
     */
    private var titleBarView: TitleBar? = null

    /**
     * 容器内的loading状态view
     */
    private var loadingView: LoadingView? = null

    /**
     * 页面真正开始加载的起始时间
     */
    private var startTime: Long = 0

    /**
     * 预加载加载相关初始化数据来源
     */
    private var prefetchService: IPrefetchService? = null

    /**
     * 预加载相关的缓存数据
     */
    private var prefetchCache: JSONObject? = null

    /**
     * 是否存在预请求缓存
     */
    private var hasPrefetchCache = false

    /**
     * Checked in onStop before the first-screen report and passed into that report.
     */
    private var finished = false

    /**
     * 首屏时间戳
     */
    private var firstScreenTime: Long = 0

    /**
     * 会话id
     */
    private var sessionId: String = ""

    /**
     * url 中的 query 部分
     */
    private val queryParams: MutableMap<String, String?> = mutableMapOf()

    /**
     * lynx_extra
     */
    private var lynxExtra: JSONObject? = null

    /**
     * disable_builtin
     */
    private var disableBuiltin: Boolean = false

    /**
     * disable_gecko
     */
    private var disableGecko: Boolean = false

    /**
     * 进入容器的页面Uri
     */
    private var pageUri: Uri = Uri.parse("")

    /**
     * Bound to the container view in initLynxView and exposed to the "bridge" Lynx module under
     * LynxBridgeKey in createViewBuilder.
     */
    private val lynxBridge: LynxBridgeDelegate = LynxBridgeDelegate()

    /**
     * handleMsg is empty, so only the runnables posted by sendEvent and setVisibility do work
     * here; onStop removes all of them.
     */
    private val handler: WeakHandler = WeakHandler(this)

    /**
     * Key for every ContainerRegistry lookup; when empty, createInitConfig reports "ttlynx" as the
     * monitor bid.
     */
    private var bid = ""

    /**
     * Comes from "url", or from "compile_path" when "url" is empty; it must pass isDomainAllowed
     * before any load starts.
     */
    private var pageUrl = ""

    /**
     * When both channel and templateKey are non-empty, loadPageTemplate builds a TemplateRequest
     * instead of a URL-based loader option.
     */
    private var channel = ""
    private var templateKey = ""
    private var statusBarColor = ""
    /**
     * Falls back to "auto" when status_font_mode is absent.
     */
    private var statusFontMode = "auto"
    /**
     * In bindViews, hideStatusBar takes precedence: transStatusBar is only applied when
     * hideStatusBar is false.
     */
    private var hideStatusBar = false
    private var transStatusBar = false
    private var hideNavBar = false
    private var showMoreButton = false
    /**
     * showLoading and showError decide whether the loading frame is shown for the loading and
     * error states; when false, the frame is hidden instead.
     */
    private var showLoading = false
    private var showError = false
    private var title = ""
    private var titleColor = ""
    private var navBarColor = ""
    private var containerBgColor = ""
    private var loadingBgColor = ""

    /**
     * Mapped by getThreadStrategy: 0 to 3 pick a strategy, and any other value falls back to
     * ALL_ON_UI.
     */
    private var threadStrategy = 0
    /**
     * Parsed by UriParamUtils.parseLoaderTypes; an empty or null result gives the default GECKO,
     * CDN, BUILTIN order.
     */
    private var templateStrategy = ""
    /**
     * Defaults to 3; buildTemplateRequest passes 0, 1 or 2 through and turns every other value
     * into 3.
     */
    private var geckoStrategy = 3
    private var prefetchConfig = ""
    /**
     * Gates startPrefetch in initPage and is passed to the first-screen report in onStop.
     */
    private var enablePrefetch = false

    /**
     * The id lookups in bindViews run against the activity's views, so a replacement layout needs
     * the same ids or those fields stay null.
     */
    open fun getLayoutResId(): Int {
        return R.layout.lynx_activity_layout
    }

    /**
     * Only parses the intent; views and template are set up later in initPage, which relies on the
     * pageUri and sessionId set here.
     */
    open fun onCreate() {
        parseIntent()
    }

    /**
     * Both perf marks share one timestamp, so prepare_init_data_start and container_init_end
     * coincide.
     */
    open fun parseIntent() {
        val createTime = System.currentTimeMillis()
        // Keeps the current sessionId when the intent or its extra is missing.
        sessionId = activity.intent?.getStringExtra("bundle_key_session_id") ?: sessionId
        PerfTracer.ContainerMonitor.record(sessionId, "prepare_init_data_start", createTime)
        PerfTracer.ContainerMonitor.record(sessionId, "container_init_end", createTime)

        // Without intent data, pageUri keeps its initial value, so every UriParamUtils lookup
        // below returns its default.
        pageUri = activity.intent?.data ?: pageUri

        // Flags are true only for values above zero: trans_status_bar=1 gives true, while 0, a
        // negative value or a missing parameter gives false.
        transStatusBar = UriParamUtils.getInt(pageUri, "trans_status_bar", 0) > 0
        statusBarColor = UriParamUtils.getString(pageUri, "status_bar_color") ?: ""
        hideStatusBar = UriParamUtils.getInt(pageUri, "hide_status_bar", 0) > 0
        statusFontMode = UriParamUtils.getString(pageUri, "status_font_mode") ?: "auto"
    }

    /**
     * The order matters: readParams fills the fields that bindViews uses; prefetch runs before
     * loadTemplate so prefetchCache can reach the TemplateData; initLynxView must come before
     * loadTemplate because fillCommonData and loadPageTemplate call containerView.
     */
    open fun initPage() {
        readParams()
        PerfTracer.ContainerMonitor.record(
            sessionId,
            "prepare_init_data_end",
            System.currentTimeMillis()
        )
        PerfTracer.ContainerMonitor.record(
            sessionId,
            "prepare_component_start",
            System.currentTimeMillis()
        )
        bindViews()
        // Reads the cached prefetch result before templateData is built.
        if (enablePrefetch) {
            startPrefetch()
        }
        initLynxView()
        // Hook that runs after the container exists and before the template is requested.
        onPostInit()
        loadTemplate()
        // Registered with StackManager here and removed in onStop.
        if (activity is IRouterAbilityProvider) {
            StackManager.getInstance().add(activity as IRouterAbilityProvider)
        }
    }

    /**
     * startTime is the baseline for the first-screen duration reported in onStop.
     */
    protected open fun readParams() {
        startTime = System.currentTimeMillis()
        bid = UriParamUtils.getString(pageUri, "bid") ?: ""
        channel = UriParamUtils.getString(pageUri, "channel") ?: ""
        templateKey = UriParamUtils.getString(pageUri, "template_key") ?: ""
        pageUrl = UriParamUtils.getString(pageUri, "url") ?: ""

        hideNavBar = UriParamUtils.getInt(pageUri, "hide_nav_bar", 0) > 0
        title = UriParamUtils.getString(pageUri, "title") ?: ""
        titleColor = UriParamUtils.getString(pageUri, "title_color") ?: ""
        navBarColor = UriParamUtils.getString(pageUri, "nav_bar_color") ?: ""
        showMoreButton = UriParamUtils.getInt(pageUri, "show_more_button", 0) > 0
        containerBgColor = UriParamUtils.getString(pageUri, "container_bgcolor") ?: ""
        showLoading = UriParamUtils.getInt(pageUri, "show_loading", 0) > 0
        showError = UriParamUtils.getInt(pageUri, "show_error", 0) > 0
        loadingBgColor = UriParamUtils.getString(pageUri, "loading_bgcolor") ?: ""

        // Uses compile_path as the page URL when no url parameter is given.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = UriParamUtils.getString(pageUri, "compile_path") ?: ""
        }

        // Malformed JSON is only logged; lynxExtra then stays null and fillTemplateData adds no
        // lynx_extra entry.
        val lynxExtraStr = UriParamUtils.getString(pageUri, "lynx_extra")
        if (lynxExtraStr != null) {
            try {
                lynxExtra = JSONObject(lynxExtraStr)
            } catch (e: JSONException) {
                TtLynxServices.logger().error(
                    "TTLynxPageDelegate",
                    "lynx extra json exception: " + e.message
                )
            }
        }

        // Copies every query parameter, including those already read above, into queryParams;
        // queryParameterNames yields each name once.
        pageUri.queryParameterNames.forEach {
            queryParams[it] = UriParamUtils.getString(pageUri, it)
        }

        disableBuiltin = UriParamUtils.getInt(pageUri, "disable_builtin", 0) > 0
        disableGecko = UriParamUtils.getInt(pageUri, "disable_gecko", 0) > 0
        prefetchConfig = UriParamUtils.getString(pageUri, "prefetch_config") ?: ""
        threadStrategy = UriParamUtils.getInt(pageUri, "thread_strategy", 0)
        enablePrefetch = UriParamUtils.getInt(pageUri, "enable_prefetch", 0) > 0
        templateStrategy = UriParamUtils.getString(pageUri, "template_strategy") ?: ""
        geckoStrategy = UriParamUtils.getInt(pageUri, "gecko_strategy", 3)
    }

    /**
     * Delegates to the activity's back handling; used by the back button and by the "close" click
     * event.
     */
    protected open fun closePage() {
        activity.onBackPressed()
    }

    protected open fun bindViews() {
        rootView = activity.findViewById(R.id.root_view)
        titleBarView = createTitleBar()
        titleBarView?.let {
            titleBar = it.getTitleBar()
            backBtn = it.getBackBtn()
            rightMoreBtn = it.getRightMoreBtn()
            titleTextView = it.getTitleTextView()
        }
        // Added full width with wrap-content height to the title container.
        titleBar?.let {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            activity.findViewById<FrameLayout>(R.id.lynx_page_title_container)?.addView(
                it,
                params
            )
        }
        loadingFrame = activity.findViewById(R.id.loading_frame)
        pageContainer = activity.findViewById(R.id.lynx_page_container)

        backBtn?.setOnClickListener {
            this.closePage()
        }

        // hide_nav_bar hides the whole title bar; show_more_button alone controls the right
        // button.
        UIUtils.setViewVisibility(titleBar, if (hideNavBar) View.GONE else View.VISIBLE)
        UIUtils.setViewVisibility(rightMoreBtn, if (showMoreButton) View.VISIBLE else View.GONE)

        // The title text is always set, but the colour changes only when title_color is non-empty.
        titleTextView?.let {
            it.text = title
            if (!TextUtils.isEmpty(titleColor)) {
                it.setTextColor(parseColor(titleColor))
            }
        }

        if (!TextUtils.isEmpty(navBarColor)) {
            titleBarView?.setBackgroundColor(parseColor(navBarColor))
        }

        if (!TextUtils.isEmpty(containerBgColor)) {
            pageContainer?.setBackgroundColor(parseColor(containerBgColor))
        }

        // With hide_status_bar=1 and trans_status_bar=1, only FLAG_FULLSCREEN is applied. With
        // trans_status_bar alone, the title bar is hidden, and on API 21 and above the window also
        // draws the system bar backgrounds.
        if (hideStatusBar) {
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (transStatusBar) {
            UIUtils.setViewVisibility(titleBar, View.GONE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }

        // Comes from the registry config for bid; if null, the frame is still toggled by
        // updateLoadingView but holds no content.
        loadingView = getLoadingView()
        loadingView?.let {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
            }
            loadingFrame?.addView(it.getView(), params)
            // Retry resets the overlay to the loading state and then reloads with fresh
            // TemplateData.
            it.setOnRetryClickListener(View.OnClickListener {
                updateLoadingView()
                loadTemplate()
            })
            // Sets the initial overlay state before any load starts.
            updateLoadingView()
        }
    }

    /**
     * Passes the string through three ColorParser steps in order: normalize, then expand, then
     * conversion to a colour int.
     */
    fun parseColor(color: String): Int {
        val colorStr = ColorParser.normalize(color)
        val expandedColor = ColorParser.expand(colorStr)
        return ColorParser.toColorInt(expandedColor)
    }

    /**
     * The service is looked up under "ttlynx"; if absent, nothing happens and hasPrefetchCache
     * stays false. The cache is read before prefetch is called, so it reflects data already stored
     * for this Uri.
     */
    private fun startPrefetch() {
        prefetchService = ServiceCenter.instance().get("ttlynx", IPrefetchService::class.java)
        prefetchService?.let {
            prefetchCache = it.getCacheByScheme(pageUri)
            val keys = prefetchCache?.keys()
            // hasPrefetchCache becomes true only when the cached object has at least one key.
            if (keys != null && keys.hasNext()) {
                hasPrefetchCache = true
            }
            it.prefetch(pageUri)
        }
    }

    /**
     * Before the runtime is ready, the same event is re-posted every 50 ms; onStop clears any
     * pending retries.
     */
    fun sendEvent(eventName: String, array: JavaOnlyArray) {
        if (runtimeReady) {
            containerView?.sendGlobalEvent(eventName, array)
        } else {
            handler.postDelayed({
                sendEvent(eventName, array)
            }, 50)
        }
    }

    /**
     * The ViewConfig channel is the session id, linking the container to the PerfTracer records.
     */
    protected open fun initLynxView() {
        containerView = LynxContainerView.factory.createWithParams(
            ViewConfig().apply {
                context = activity
                lynxViewBuilder = createViewBuilder()
                displayMode = 2
                channel = sessionId
            }
        )

        // The bridge is bound before the view is attached and before any template load.
        containerView?.let {
            lynxBridge.bindLynxView(it)
        }
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        pageContainer?.addView(containerView, params)

        containerView?.addLynxViewClient(getLynxViewClient())
        // Registered under identifier; onStop unregisters the same identifier.
        LynxEventCenter.register(identifier, eventListener)
        containerView?.setMonitorConfig(createInitConfig())
        containerView?.setLynxViewObserver(viewObserver)
    }

    /**
     * Example: bid "" gives monitor bid "ttlynx"; the channel comes from getChannelName, or is ""
     * when the registry has none.
     */
    protected open fun createInitConfig(): HybridMonitorConfig {
        val config = HybridMonitorConfig()
        config.setBid(if (bid == "") "ttlynx" else bid)
        config.setChannel(getChannelName())
        return config
    }

    /**
     * A new empty TemplateData is made on every call, so a retry does not reuse the previous
     * entries.
     */
    protected open fun loadTemplate() {
        templateData = TemplateData.empty()
        templateData?.let {
            fillTemplateData(it)
        }
        loadPageTemplate()
    }

    /**
     * A rejected URL is reported and the method returns without loading, leaving the overlay as it
     * was.
     */
    private fun loadPageTemplate() {
        if (!isDomainAllowed(pageUrl)) {
            containerView?.lynxReporter?.reportInvalidUrl(pageUrl)
            return
        }
        // Example: channel=a and template_key=b give TemplateRequest(a, b) with the URL; if either
        // is empty, createRequest(pageUrl) is used.
        val option = if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(templateKey)) {
            createTemplateModel(channel, templateKey, pageUrl)
        } else {
            createRequest(pageUrl)
        }
        PerfTracer.ContainerMonitor.record(
            sessionId,
            "prepare_component_end",
            System.currentTimeMillis()
        )
        containerView?.loadTemplate(option, templateData)
    }

    /**
     * Default failure handling shows the error overlay when showError is set, and otherwise hides
     * the frame.
     */
    protected open fun onLoadFailed(failInfo: TemplateFailInfo) {
        updateErrorView()
    }

    protected open fun onPageReadyChanged(visible: Boolean) {
        if (!visible) {
            reloadPending = true
        }
    }

    /**
     * Also records the activity in LynxActivityHelper; onStart does the same again on each start.
     */
    protected open fun createViewBuilder(): LynxViewBuilder {
        val globalBridgeMap: MutableMap<Class<*>, Any?> = HashMap()
        LynxActivityHelper.setActivity(activity)
        globalBridgeMap[LynxBridgeKey::class.java] = lynxBridge
        return LynxViewBuilder().apply {
            setThreadStrategyForRendering(getThreadStrategy())
            setTemplateProvider(LocalTemplateProvider())
            registerModule(
                "bridge",
                LynxDelegateBridgeModule::class.java,
                globalBridgeMap
            )
        }
    }

    /**
     * Example: thread_strategy=2 gives PART_ON_LAYOUT, and thread_strategy=7 gives ALL_ON_UI.
     */
    protected open fun getThreadStrategy(): ThreadStrategyForRendering {
        return when (threadStrategy) {
            0 -> ThreadStrategyForRendering.ALL_ON_UI
            1 -> ThreadStrategyForRendering.MOST_ON_TASM
            2 -> ThreadStrategyForRendering.PART_ON_LAYOUT
            3 -> ThreadStrategyForRendering.MULTI_THREADS
            else -> ThreadStrategyForRendering.ALL_ON_UI
        }
    }

    /**
     * A registry config for bid gets the first chance to build the option. A missing config or a
     * null option falls back to buildTemplateRequest.
     */
    protected open fun createRequest(url: String): ResourceLoaderOption {
        val container = ContainerRegistry.getContainerConfig(bid)
        if (container != null) {
            val remoteRequest = container.createLoaderOption(url, LoadOptions(disableGecko, disableBuiltin))
            if (remoteRequest != null) {
                return remoteRequest
            }
        }
        return buildTemplateRequest(url)
    }

    protected fun buildTemplateRequest(url: String): ResourceLoaderOption {
        val loaderConfig = TaskConfig()
        // Example: gecko_strategy=1 gives setDynamic(1), and gecko_strategy=9 gives setDynamic(3).
        when (geckoStrategy) {
            0 -> loaderConfig.setDynamic(0)
            1 -> loaderConfig.setDynamic(1)
            2 -> loaderConfig.setDynamic(2)
            else -> loaderConfig.setDynamic(3)
        }
        val loaderSequenceConfig = LoaderConfig(false)
        val templateStrategyList = UriParamUtils.parseLoaderTypes(templateStrategy)
        // Default loader order is GECKO, then CDN, then BUILTIN; otherwise the parsed types are
        // copied in their given order.
        if (templateStrategyList.isNullOrEmpty()) {
            loaderSequenceConfig.setLoaderTypes(
                mutableListOf(
                    LoaderType.GECKO,
                    LoaderType.CDN,
                    LoaderType.BUILTIN
                )
            )
        } else {
            loaderSequenceConfig.setLoaderTypes(mutableListOf())
            for (templateStrategyType in templateStrategyList) {
                loaderSequenceConfig.getLoaderTypes().add(templateStrategyType)
            }
        }
        // The branches are exclusive: with both disable flags set, only GECKO is removed.
        if (this.disableGecko) {
            loaderSequenceConfig.getLoaderTypes().remove(LoaderType.GECKO)
        } else if (this.disableBuiltin) {
            loaderSequenceConfig.getLoaderTypes().remove(LoaderType.BUILTIN)
        }
        loaderConfig.loaderConfig = loaderSequenceConfig
        // The option carries the task config and the bid.
        return ResourceLoaderOption(url).apply {
            setTaskConfig(loaderConfig)
            setBid(this@LynxPageDelegate.bid)
        }
    }

    protected open fun createTemplateModel(channel: String, templateKey: String, url: String): TemplateRequest =
        TemplateRequest(channel, templateKey).withUrl(url)

    /**
     * The identifier goes in under two keys and the query map under "query"; lynx_extra and the
     * prefetch cache are added only when present.
     */
    protected open fun fillTemplateData(templateData: TemplateData) {
        templateData.put("identifier", identifier)
        templateData.put("lynx_identifier", identifier)
        templateData.put(QUERY_KEY, queryParams)

        // Sets initial props on the container rather than writing into templateData.
        fillCommonData(templateData)

        // Copies into a LinkedHashMap to keep key order and skips keys whose opt value is null;
        // JSONObject.NULL entries are kept.
        lynxExtra?.let {
            val lyxExtraMap: MutableMap<String, Any?> = LinkedHashMap()
            val iterator = it.keys()
            var key: String
            while (iterator.hasNext()) {
                key = iterator.next()
                val value = it.opt(key)
                if (value != null) {
                    lyxExtraMap[key] = value
                }
            }
            templateData.put(LYNX_EXTRA_KEY, lyxExtraMap)
        }

        // The raw prefetch JSONObject goes in under prefetchInitData.
        prefetchCache?.let {
            templateData.put("prefetchInitData", it)
        }
    }

    /**
     * Without an init config, no initial props are set. The common params are copied before
     * queryItems is added, and queryItems is added only when the URL had query parameters.
     */
    protected open fun fillCommonData(templateData: TemplateData) {
        val config = TtLynxServices.initConfig()
        if (config != null) {
            val commonParams = config.getCommonParams().toMutableMap()
            if (queryParams.isNotEmpty()) {
                commonParams["queryItems"] = JSONObject(queryParams)
            }
            containerView?.setInitialProps(commonParams)
        }
    }

    protected open fun getLynxViewClient(): LynxViewClient {
        return lynxViewClient
    }

    private val lynxViewClient: LynxViewClient = object : LynxViewClient() {
        // Sends onPageUpdate to the page with the current time in milliseconds as a string.
        override fun onPageUpdate() {
            super.onPageUpdate()
            sendEvent("onPageUpdate", JavaOnlyArray().apply {
                pushString(System.currentTimeMillis().toString())
            })
        }

        // Records firstScreenTime for the report in onStop and hides the loading frame before
        // notifying the page.
        override fun onFirstScreen() {
            super.onFirstScreen()
            firstScreenTime = System.currentTimeMillis()
            UIUtils.setViewVisibility(loadingFrame, View.GONE)
            sendEvent("onFirstScreen", JavaOnlyArray().apply {
                pushString(System.currentTimeMillis().toString())
            })
        }

        override fun onReceivedError(error: LynxError?) {
            super.onReceivedError(error)
            // Only errors that ErrorCodeUtils classes as fatal switch to the error overlay; a null
            // error passes a null code.
            if (ErrorCodeUtils.isFatalError(error?.errorCode)) {
                updateErrorView()
            }
        }

        // Setting runtimeReady lets the queued sendEvent and setVisibility retries run on their
        // next attempt. If onStart has already run, the container enters the foreground right
        // away.
        override fun onRuntimeReady() {
            super.onRuntimeReady()
            runtimeReady = true
            if (isForeground()) {
                containerView?.onEnterForeground()
            }
        }
    }

    /**
     * Consumes only a template_common_click event with action "close", by closing the page and
     * returning true; all other events return false.
     */
    private val eventListener: LynxEventInterceptor = object : LynxEventInterceptor {
        override fun onEvent(
            view: View?,
            target: String?,
            action: String?,
            eventType: String?,
            params: String?
        ): Boolean {
            if (eventType == "template_common_click") {
                if (action == "close") {
                    closePage()
                    return true
                }
            }
            return false
        }
    }

    private val viewObserver: LoadStateListener = object : LoadStateListener {

        // Forwards loading, failure and success callbacks to the open hooks of the delegate.
        override fun onLoadingChanged(visible: Boolean) {
            onPageReadyChanged(visible)
        }

        override fun onLoadFailed(failInfo: TemplateFailInfo) {
            this@LynxPageDelegate.onLoadFailed(failInfo)
        }

        override fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
            this@LynxPageDelegate.onLoadSuccess(successInfo)
        }

        override fun onTemplateLoaded(option: TemplateOption, templateData: TemplateData) {
            super.onTemplateRendered(option, templateData)
        }

        override fun onTemplateRendered(option: TemplateOption, templateData: TemplateData) {
            super.onTemplateLoaded(option, templateData)
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected open fun onLoadSuccess(successInfo: TemplateSuccessInfo) {
    }

    /**
     * When showLoading is false, the whole frame is hidden instead of showing a spinner.
     */
    private fun updateLoadingView() {
        if (showLoading) {
            UIUtils.setViewVisibility(loadingFrame, View.VISIBLE)
            loadingView?.let {
                it.show()
                it.showLoading()
                it.hideError()
            }
        } else {
            UIUtils.setViewVisibility(loadingFrame, View.GONE)
        }
    }

    /**
     * When showError is false, the frame is hidden, so a failure shows no overlay.
     */
    private fun updateErrorView() {
        if (showError) {
            UIUtils.setViewVisibility(loadingFrame, View.VISIBLE)
            loadingView?.let {
                it.show()
                it.hideLoading()
                it.showError()
            }
        } else {
            UIUtils.setViewVisibility(loadingFrame, View.GONE)
        }
    }

    open fun onResume() {
    }

    /**
     * Marks the page foreground and re-binds the activity before requesting visibility.
     */
    open fun onStart() {
        foreground = true
        LynxActivityHelper.setActivity(activity)
        setVisibility(true)
    }

    /**
     * Hides the container directly and also queues a visibility change to false.
     */
    open fun onPause() {
        containerView?.onHide()
        setVisibility(false)
    }

    /**
     * Example: startTime 1000 and firstScreenTime 1800 give a duration of 800 ms. If onFirstScreen
     * never ran, firstScreenTime is still 0 and the value passed is -startTime.
     */
    open fun onStop() {
        if (!finished) {
            containerView?.lynxReporter
                ?.reportFirstScreen(
                    enablePrefetch, hasPrefetchCache,
                    firstScreenTime - startTime, finished, ""
                )
        }
        // Teardown: unregister events, destroy the container, drop the pending retries and remove
        // the activity from StackManager.
        LynxEventCenter.unregister(identifier)
        containerView?.warnUnknownSource()
        containerView?.destroy()
        handler.removeCallbacksAndMessages(null)
        if (activity is IRouterAbilityProvider) {
            StackManager.getInstance().remove(activity as IRouterAbilityProvider)
        }
    }

    open fun onDestroy() {}

    override fun handleMsg(msg: Message) {}

    protected fun getPageUri(): Uri {
        return pageUri
    }

    /**
     * onVisibilityChanged and onShow/onHide run only once the runtime is ready; until then the
     * call re-posts itself every 50 ms.
     */
    fun setVisibility(visible: Boolean) {
        if (runtimeReady) {
            onVisibilityChanged(visible)
            if (visible) {
                containerView?.onShow()
            } else {
                containerView?.onHide()
            }
        } else {
            handler.postDelayed({
                setVisibility(visible)
            }, 50)
        }
    }

    open fun onVisibilityChanged(visible: Boolean) {}

    protected fun getLynxView(): LynxContainerView? {
        return containerView
    }

    /**
     * Returns the registry's channel for bid when it is non-empty, otherwise "".
     */
    protected open fun getChannelName(): String {
        val container = ContainerRegistry.getContainerConfig(bid)
        if (container != null) {
            val channel = container.getChannel()
            if (!channel.isNullOrEmpty()) {
                return channel
            }
        }
        return ""
    }

    protected open fun getLoadingView(): LoadingView? {
        val container = ContainerRegistry.getContainerConfig(bid)
        return container?.getLoadingView()
    }

    protected open fun createTitleBar(): TitleBar? {
        return DefaultTitleBar(activity)
    }

    /**
     * Without an init config, every URL is rejected. In debug mode, every URL is accepted, with a
     * toast when DomainChecker rejects it; otherwise DomainChecker decides.
     */
    protected open fun isDomainAllowed(url: String): Boolean {
        val container = TtLynxServices.initConfig()
        if (container != null) {
            if (container.isDebugMode()) {
                if (!DomainChecker.isAllowed(url)) {
                    Toast.makeText(activity, "请在settings配置正确的域名", Toast.LENGTH_LONG).show()
                }
                return true
            } else {
                return DomainChecker.isAllowed(url)
            }
        } else {
            return false
        }
    }

    protected fun getBid(): String = bid

    protected fun isDisableBuiltin() = disableBuiltin

    protected fun isDisableGecko() = disableGecko

    protected fun isForeground() = foreground

    protected fun getRootView() = rootView

    /**
     * Affects only later updateErrorView calls.
     */
    protected fun setShowError(show: Boolean) {
        showError = show
    }

    protected open fun onPostInit() {}

    /**
     * Keys under which fillTemplateData stores the query map and the lynx_extra map.
     */
    companion object {
        const val QUERY_KEY = "query"

        const val LYNX_EXTRA_KEY = "lynx_extra"
    }
}
