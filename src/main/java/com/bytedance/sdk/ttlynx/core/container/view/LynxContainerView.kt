/*
 * Hosts a Lynx page inside a container view and drives each template load from request to render,
 * recording timings and errors along the way. loadTemplate is the entry point: startLoad derives
 * the schema, installs a fresh lifecycle record and view client and injects global props, then
 * fetchTemplate asks TemplateManager2 for the template and, in its callback, either renders new
 * bytes or only pushes new data. These steps share monitorId, lynxLifeCycle, schema,
 * currentTemplate and currentVersion, so the observer, monitor config and initial props must be
 * set before loadTemplate to affect that load. The companion Factory configures the
 * LynxViewBuilder with modules, providers and a component fetcher before the view is constructed.
 */
package com.bytedance.sdk.ttlynx.core.container.view

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.bytedance.android.monitor.util.ActivityUtil
import com.bytedance.android.monitorV2.standard.ContainerError
import com.bytedance.android.monitorV2.standard.ContainerStandardApi
import com.bytedance.android.monitorV2.standard.ContainerType
import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.UIUtils
import com.bytedance.sdk.bridge.lynx.LynxActivityHelper
import com.bytedance.sdk.bridge.lynx.LynxBridgeHost
import com.bytedance.sdk.ttlynx.api.model.TemplateFailInfo
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.bytedance.sdk.ttlynx.api.template.TemplateLoadCallback
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.core.TTLynxEnvironment
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.monitor.LynxPageTracker
import com.bytedance.sdk.ttlynx.core.monitor.LynxViewClientAdapter
import com.bytedance.sdk.ttlynx.core.monitor.PerfTracer
import com.bytedance.sdk.ttlynx.core.template.TemplateManager2
import com.bytedance.sdk.ttlynx.core.util.LynxJsonUtils
import com.lynx.react.bridge.JavaOnlyArray
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import com.lynx.tasm.component.DynamicComponentFetcher
import com.lynx.tasm.navigator.NavigationModule
import org.json.JSONObject

/**
 * The constructor is protected, so instances come from the Factory methods, whose viewCreator
 * lambda may build a subclass instead.
 */
open class LynxContainerView protected constructor(
    context: Context,
    builder: LynxViewBuilder
) : TTLynxContainerView(context, builder) {
    /**
     * When null, startLoad falls back to the monitor config returned by
     * TtLynxServices.initConfig().
     */
    private var monitorConfig: HybridMonitorConfig? = null
    /**
     * Takes precedence over the service-wide global props in injectGlobalProps, which adds a
     * containerID entry to this map when it has none.
     */
    private var initialProps: MutableMap<String, Any>? = null
    private var lynxViewClient: LynxViewClient? = null
    private var observer: LoadStateListener? = null
    /**
     * Holds the containerID actually injected, which differs from containerId when the props
     * already carried their own entry.
     */
    private var containerIdValue: String? = null
    /**
     * Rebuilt by startLoad on every load and reused by fetchTemplate both for perf data and as the
     * base URL passed to renderTemplateWithBaseUrl.
     */
    private var schema: String = ""
    /**
     * Fixed for the view's lifetime; sent with every emitted event and used as the default
     * containerID global prop.
     */
    val containerId: String = hashCode().toString()
    val lynxReporter: LynxPageTracker = LynxPageTracker(hashCode().toString())
    /**
     * Set, together with currentVersion, only after a full render, and compared by
     * isTemplateChanged to choose between render and data update.
     */
    var currentTemplate: String? = null
    var currentVersion: Long = 0L
    var currentSSRTemplate: ByteArray? = null
    var currentSSRHydrateTemplate: ByteArray? = null
    /**
     * An empty value means no perf session is open; fetchTemplate opens one lazily and
     * warnUnknownSource clears it, while create assigns one up front.
     */
    private var monitorId: String = ""

    /**
     * Reports a fixed bridge URL, ignores loadUrl, evaluateJavascript and addJavascriptInterface,
     * and resolves its activity from the view's context.
     */
    private val bridgeDelegate = object : LynxBridgeHost {
        override fun getBridgeUrl(): String = "sslocal://lynx_bridge"

        override fun loadUrl(url: String) {}

        override fun evaluateJavascript(script: String, callback: Any?) {}

        override fun addJavascriptInterface(obj: Any, name: String) {}
        override fun getActivity(): Activity? {
            return ActivityUtil.getActivity(context)
        }
    }

    init {
        applyTheme(context)
    }

    fun setLynxViewObserver(lynxViewObserver: LoadStateListener) {
        observer = lynxViewObserver
    }

    fun setMonitorConfig(config: HybridMonitorConfig?) {
        monitorConfig = config
    }

    fun setInitialProps(props: MutableMap<String, Any>?) {
        initialProps = props
    }

    /**
     * Null data is replaced by an empty TemplateData so later steps never see null. startLoad must
     * run before fetchTemplate because fetchTemplate reads the schema and lifecycle that startLoad
     * sets. onTemplateLoaded is called once getTemplate returns; whether the load callback has run
     * by then depends on TemplateManager2.
     */
    open fun loadTemplate(option: TemplateOption, data: TemplateData?) {
        val templateData = data ?: TemplateData.empty()
        observer?.onTemplateRendered(option, templateData)
        startLoad(option, templateData)
        fetchTemplate(option, templateData)
        applyFontScale()
        observer?.onTemplateLoaded(option, templateData)
    }

    /**
     * Uses scale 1 when no config is available and pushes the scale to the view only when it
     * differs from the stored value, which lives in the companion and is therefore shared by every
     * instance.
     */
    private fun applyFontScale() {
        val controller = TtLynxServices.initConfig()
        val newScale = controller?.getFontScale() ?: 1f
        if (newScale != fontScale) {
            fontScale = newScale
            updateFontScacle(fontScale)
        }
    }

    /**
     * Releases the current lifecycle with the view height, drops it, and empties monitorId so the
     * next fetchTemplate opens a new perf session.
     */
    open fun warnUnknownSource() {
        lynxLifeCycle?.onRelease(height)
        lynxLifeCycle = null
        monitorId = ""
    }

    /**
     * Schema example: a TemplateRequest with channel "news" and template name "feed" gives
     * "news/feed". Any other option type throws IllegalArgumentException, so loadTemplate stops
     * before fetching.
     */
    private fun startLoad(option: TemplateOption, data: TemplateData) {
        UIUtils.setViewVisibility(this, VISIBLE)
        schema = when (option) {
            is TemplateRequest -> "${option.getChannel()}/${option.getTemplateName()}"
            is ResourceLoaderOption -> option.getSchema()
            is BundleTemplateOption -> option.getSchema()
            else -> throw IllegalArgumentException("did not support other option")
        }
        // Only a TemplateRequest contributes an initial cost, taken from the channel's template
        // when TemplateManager2 has one and 0 otherwise.
        var initTemplateCost = 0L
        if (option is TemplateRequest) {
            initTemplateCost =
                TemplateManager2.getChannelTemplate(option.getChannel())?.getCost() ?: initTemplateCost
        }
        // Each load gets a new lifecycle stamped with the current time, and the view client
        // created below reports into it.
        val lifeCycle = com.bytedance.sdk.ttlynx.core.monitor.LynxLifeCycle(
            schema,
            System.currentTimeMillis(),
            initTemplateCost
        )
        lynxLifeCycle = lifeCycle
        // The previous adapter is removed first, so only one client per view forwards callbacks,
        // and only to the lifecycle of the latest load.
        val oldClient = lynxViewClient
        if (oldClient != null) {
            removeLynxViewClient(oldClient)
        }
        val newClient = LynxViewClientAdapter(lifeCycle, lynxReporter, this)
        lynxViewClient = newClient
        addLynxViewClient(newClient)
        // An explicitly set config wins; with neither source available, no monitor is set.
        val config = monitorConfig ?: TtLynxServices.initConfig()?.getMonitorConfig()
        config?.let { setLynxMonitor(it) }
        injectGlobalProps()
        // Marked last, so the fetch timing excludes the setup above.
        lynxReporter.markFetchStart()
    }
    private fun fetchTemplate(option: TemplateOption, data: TemplateData) {
        // Session fields such as open_time and schema are recorded only when a new monitor id is
        // created here.
        if (monitorId.isEmpty()) {
            monitorId = PerfTracer.createMonitorId()

            PerfTracer.collect(monitorId, "open_time", System.currentTimeMillis())
            PerfTracer.collect(monitorId, "container_name", "TTLynx")
            PerfTracer.collect(monitorId, "container_version", "1.0.4-alpha.17")
            PerfTracer.collect(monitorId, "schema", schema)
            PerfTracer.attachContainerType(monitorId, ContainerType(lynxView, "lynx"))
        }
        // Recorded on every load, paired with prepare_template_end in both callbacks.
        PerfTracer.collect(monitorId, "prepare_template_start", System.currentTimeMillis())

        TemplateManager2.getTemplate(
            option,
            object : TemplateLoadCallback {
                override fun onSuccess(successInfo: TemplateSuccessInfo) {
                    PerfTracer.collect(monitorId, "template_res_type", successInfo.getResType())
                    PerfTracer.collect(monitorId, "prepare_template_end", System.currentTimeMillis())
                    lynxReporter.onFetchSuccess(option, pageVersion, successInfo)
                    observer?.onLoadSuccess(successInfo)
                    lynxLifeCycle?.setSource(successInfo.source)
                    lynxLifeCycle?.setVersion(successInfo.version)
                    // A different path, a different version or no previous template triggers a
                    // full render; otherwise the loaded bytes are skipped and only the data is
                    // pushed through updateData.
                    if (isTemplateChanged(
                            successInfo.version,
                            successInfo.getTemplatePath()
                        )
                    ) {
                        lynxLifeCycle?.onTemplateReady(false, successInfo.getLoadWay(), successInfo.getLoadSubWay())
                        applyTemplateParams(
                            TemplateParams(
                                successInfo.getTemplatePath(),
                                successInfo.source,
                                successInfo.getExtra()
                            )
                        )
                        lynxReporter.markRenderStart()
                        renderTemplateWithBaseUrl(successInfo.getTemplateBytes(), data, schema)
                        // Updated only after the render call, so a later load of the same path and
                        // version falls into the update branch.
                        currentTemplate = successInfo.getTemplatePath()
                        currentVersion = successInfo.version
                        observer?.onLoadingChanged(false)
                    } else {
                        lynxLifeCycle?.onTemplateReady(true, successInfo.getLoadWay(), successInfo.getLoadSubWay())
                        lynxLifeCycle?.onUpdateData()
                        updateData(data)
                        observer?.onLoadingChanged(true)
                    }
                }

                override fun onFailure(failInfo: TemplateFailInfo) {
                    PerfTracer.collect(monitorId, "prepare_template_end", System.currentTimeMillis())
                    // The reported code is shifted by 300, so failure code 5 is sent as 305, while
                    // the observer, lifecycle and reporter receive the unshifted code.
                    PerfTracer.reportError(
                        this@LynxContainerView,
                        monitorId,
                        ContainerError(failInfo.getErrorCode() + 300, failInfo.getErrorMessage())
                    )

                    observer?.onLoadFailed(failInfo)
                    lynxLifeCycle?.onLoadFailed(failInfo.getErrorCode(), failInfo.getErrorMessage())
                    lynxReporter.onFallback(
                        failInfo.getErrorCode(),
                        failInfo.getErrorMessage(),
                        option,
                        pageVersion
                    )
                }
            }
        )
    }

    /**
     * A non-empty type is written into params under "type", replacing any existing entry and
     * changing the caller's object when one was passed.
     */
    open fun onShow(type: String = "", params: JSONObject? = null) {
        val json = params ?: JSONObject()
        if (type.isNotEmpty()) {
            json.put("type", type)
        }
        emitEvent("viewAppeared", json)
        onEnterForeground()
    }

    /**
     * Mirrors onShow, emitting viewDisappeared and then moving the view to the background.
     */
    open fun onHide(type: String = "", params: JSONObject? = null) {
        val json = params ?: JSONObject()
        if (type.isNotEmpty()) {
            json.put("type", type)
        }
        emitEvent("viewDisappeared", json)
        onEnterBackground()
    }

    /**
     * Example: with no initial props and service props {"a":1}, the view sets
     * {"a":1,"containerID":containerId}. When neither source yields props, no global props are
     * set.
     */
    private fun injectGlobalProps() {
        var props = initialProps
        if (props == null) {
            props = TtLynxServices.initConfig()?.getGlobalProps()
        }
        if (props != null) {
            if (!props.containsKey("containerID")) {
                props["containerID"] = containerId
            }
            containerIdValue = props["containerID"]?.toString()
            setGlobalProps(TemplateData.fromMap(props))
        }
    }

    /**
     * Sets the "mode" key to "light" and applies the result to lynxView, so each instance starts
     * in light mode.
     */
    private fun applyTheme(context: Context) {
        val theme = com.lynx.tasm.b.a()
        theme.update("mode", "light")
        lynxView.setTheme(theme)
    }

    /**
     * Example: with current "a.js" at version 3, "a.js" at 3 gives false, "a.js" at 4 or "b.js" at
     * 3 gives true, and an empty current template always gives true.
     */
    private fun isTemplateChanged(version: Long, template: String): Boolean {
        val current = currentTemplate
        return (StringUtils.isEmpty(current) || template != current || version != currentVersion)
    }

    /**
     * Sends a one-element array whose map is {"data": params, "containerID": containerId}, so
     * listeners can tell which container raised the event.
     */
    fun emitEvent(name: String, params: JSONObject) {
        val array = JavaOnlyArray()
        val json = JSONObject()
        json.put("data", params)
        json.put("containerID", containerId)
        array.pushMap(LynxJsonUtils.toJavaOnlyMap(json))
        sendGlobalEvent(name, array)
    }

    /**
     * Drawn after the children, so in debug mode the loader info overlays the page content.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (isDebugMode() && canvas != null) {
            val loaderInfo = StringBuilder()
                .append("TTLynx URL:").append(templateUrl)
                .append(",Gecko:").append(TtLynxServices.geckoDepend()?.channelVersion(getChannel()))
                .append(",From:").append(templateSource)
                .append(",ID:").append(containerId)
                .append(",displayWay:").append(displayWay)
                .append(",subWay:").append(lynxLifeCycle?.getSubWay())
                .append(",fallbackReason: ").append(lynxLifeCycle?.getFallbackReason())
                .append(",totalCost: ").append(lynxLifeCycle?.getTotalCost())
                .append(",channel:").append(getChannel())
                .toString()
            val ep = loaderInfo.subSequence(0, loaderInfo.length)
            val textPaint = TextPaint()
            textPaint.color = Color.WHITE
            textPaint.textSize = UIUtils.dip2Px(context, 8F)
            // On API 23 and above the text wraps to the canvas width; older versions wrap to the
            // view width.
            val staticLayout: StaticLayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(ep, 0, loaderInfo.length, textPaint, canvas.width)
                    .setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY)
                    .build()
            } else {
                StaticLayout(
                    ep,
                    textPaint,
                    width,
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false
                )
            }
            val layoutWidth = staticLayout.width
            val layoutHeight = staticLayout.height
            // A view at least half the screen tall gets the text centered vertically; a shorter
            // view gets it at the top. Example: screen 2000, view 1200, text 100 gives top 600 -
            // 50 = 550.
            val screenHeight: Int = UIUtils.getScreenHeight(context)
            val selfHeight: Int = height
            var layoutTop = 0
            if (selfHeight >= screenHeight / 2) {
                layoutTop = selfHeight / 2 - layoutHeight / 2
            }
            val paint = Paint()
            // A translucent dark box, 20 pixels wider than the text, sits behind it for
            // legibility.
            paint.color = Color.argb(0x99, 0x33, 0x33, 0x33)
            paint.style = Paint.Style.FILL
            canvas.drawRect(
                Rect(
                    0,
                    layoutTop,
                    (20.0F + layoutWidth).toInt(),
                    (layoutHeight + layoutTop)
                ),
                paint
            )
            // Save and restore keep the translation from affecting later drawing on this canvas.
            canvas.save()
            canvas.translate(0f, layoutTop.toFloat())
            staticLayout.draw(canvas)
            canvas.restore()
        }
    }

    companion object Factory {
        private const val lynxPrefix = "LYNX_"
        /**
         * Shared by all instances, so applyFontScale compares against the last scale applied by
         * any view.
         */
        private var fontScale = 1.0F
        val factory: Factory get() = this

        @Deprecated(message = "use TTLynxView#create(initParams: TTLynxViewParams)")
        fun create2(
            context: Context, builder: LynxViewBuilder,
            displayMode: Int,
            createTTLynxView: (cxt: Context, builder: LynxViewBuilder) -> LynxContainerView = { cxt, lynxViewBuilder -> LynxContainerView(cxt, lynxViewBuilder) }
        ): LynxContainerView {
            val initParams = ViewConfig()
            initParams.context = context
            initParams.lynxViewBuilder = builder
            initParams.displayMode = displayMode
            initParams.viewCreator = createTTLynxView
            initParams.channel = ContainerStandardApi.generateIDForContainer()
            return createWithParams(initParams)
        }

        fun createWithParams(initParams: ViewConfig): LynxContainerView {
            return create(initParams, TtlynxComponentFetcher())
        }

        /**
         * The builder is configured before the view is constructed, since the view receives the
         * builder in its constructor. A missing viewCreator defaults to a plain LynxContainerView.
         */
        fun create(
            initParams: ViewConfig,
            customDynamicComponentFetcher: DynamicComponentFetcher
        ): LynxContainerView {
            if (initParams.viewCreator == null) {
                initParams.viewCreator =
                    { cxt, lynxViewBuilder -> LynxContainerView(cxt, lynxViewBuilder) }
            }
            val builder: LynxViewBuilder = initParams.lynxViewBuilder
            val function: (cxt: Context, builder: LynxViewBuilder) -> LynxContainerView =
                initParams.viewCreator ?: { cxt, lynxViewBuilder -> LynxContainerView(cxt, lynxViewBuilder) }
            val monitorResult = TTLynxEnvironment.getInstance().initMonitor(builder)
            builder.registerModule(NavigationModule.NAME, NavigationModule::class.java, null);
            builder.setResourceProvider("EXTERNAL_JS_SOURCE", RetryResourceProvider())
            builder.setDynamicComponentFetcher(customDynamicComponentFetcher)
            val view = function(initParams.context, builder)
            // An empty channel gets a generated ID, so every created view starts with a non-empty
            // monitorId.
            view.monitorId = initParams.channel.ifEmpty {
                ContainerStandardApi.generateIDForContainer()
            }

            PerfTracer.collect(view.monitorId, "container_name", "TTLynx")
            PerfTracer.attachContainerType(view.monitorId, ContainerType(view, "lynx"))
            view.lynxReporter.setScene(initParams.displayMode)
            // Sets the bridge helper's activity from this context on every create call.
            LynxActivityHelper.setActivity(ActivityUtil.getActivity(initParams.context))
            monitorResult.bindView(view)
            return view
        }
    }
}
