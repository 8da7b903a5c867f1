/*
 * Wraps LynxView as a container that records where a template came from and how it was shown, tags
 * crash reports with the last rendered URL, and sends load errors, performance metrics and
 * time-to-interactive to the monitor service. Each render and update override stamps displayWay,
 * calls the Lynx implementation, and then, only in debug mode, copies the data into a
 * TemplateDataStore. The base-URL and update variants also toast a warning while templateSource is
 * still "unknown". One LynxViewClient, added at construction, reads the shared fields templateUrl,
 * templateSource, templateOption, templateParams and imageRedirector, so these should be set
 * before rendering for image redirection to see them.
 */
package com.bytedance.sdk.ttlynx.core.container.view

import android.content.Context
import android.widget.Toast
import com.bytedance.crash.Npth
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorConfig
import com.bytedance.sdk.ttlynx.api.monitor.HybridMonitorReporter
import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.core.TTLynxEnvironment
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.bytedance.sdk.ttlynx.core.debug.TemplateDataStore
import com.bytedance.sdk.ttlynx.core.monitor.LynxLifeCycle
import com.bytedance.sdk.ttlynx.core.resource.ResourceUrlResolver
import com.lynx.tasm.LynxEnv
import com.lynx.tasm.LynxPerfMetric
import com.lynx.tasm.LynxView
import com.lynx.tasm.LynxViewBuilder
import com.lynx.tasm.LynxViewClient
import com.lynx.tasm.TemplateData
import org.json.JSONObject

/**
 * Lynx 基础容器，直接继承 LynxView。
 */
open class TTLynxContainerView(context: Context, builder: LynxViewBuilder) : LynxView(context, builder) {

    /**
     * The companion lives in the outer class's static initialization, so the environment is
     * initialized once, before the first container is constructed.
     */
    companion object {
        init {
            TTLynxEnvironment.initialize()
        }
    }

    /**
     * Alias of this instance, used to post toasts onto the view's UI thread from callbacks.
     */
    var lynxView: LynxView = this

    /**
     *  调试模式下记录模板数据
     */
    var templateDataConverter: TemplateDataStore? = null
    /**
     * Kept only in debug mode by initDebugTools; otherwise stays null.
     */
    var builder: LynxViewBuilder? = null

    /**
     *  模版来源标记
     */
    var templateSource: String = "unknown"
    var templateOption: TemplateOption? = null
    /**
     * Also passed to the image redirector on every image URL lookup.
     */
    var templateParams: TemplateParams? = null

    /**
     *  渲染方式标记
     */
    var displayWay: String = "render"

    var lynxLifeCycle: LynxLifeCycle? = null

    var imageRedirector: ImageRedirector? = null

    /**
     * Not read anywhere in this class.
     */
    var debugInformationHeight: Int = 0

    /**
     * The client is registered before any render call can happen, so the first load's callbacks
     * are caught.
     */
    init {
        addLynxClient()
        initDebugTools(builder)
    }

    /**
     *  注入模版信息
     *  @param templateParams
     */
    fun applyTemplateParams(templateParams: TemplateParams) {
        // Source and option are copied out so getChannel, warnUnknownSource and image resolution
        // can read them directly.
        this.templateParams = templateParams
        this.templateSource = templateParams.templateSource
        this.templateOption = templateParams.templateOption
    }

    /**
     *  图片重定向
     */
    fun setBizImageRedirector(imageRedirector: ImageRedirector) {
        this.imageRedirector = imageRedirector
    }

    private var lynxMonitorSet = false

    /**
     *  页面监控
     */
    protected fun setLynxMonitor(hybridMonitorConfig: HybridMonitorConfig) {
        // Registration happens at most once per container; later calls, even with another config,
        // are ignored.
        if (!lynxMonitorSet) {
            if (hybridMonitorConfig.reporter == null) {
                // A missing reporter is filled with the default one, which writes into the config
                // object passed in.
                hybridMonitorConfig.reporter = HybridMonitorReporterImpl()
            }
            TTLynxEnvironment.getLynxMonitorService().register(this, hybridMonitorConfig)
            lynxMonitorSet = true
        }
    }

    private fun initDebugTools(builder: LynxViewBuilder) {
        // Outside debug mode both builder and templateDataConverter stay null, so every debug
        // recording call below becomes a no-op.
        if (isDebugMode()) {
            this.builder = builder
            templateDataConverter = TemplateDataStore()
        }
    }

    protected fun isDebugMode(): Boolean {
        // A missing init config counts as not debug.
        return (TtLynxServices.initConfig()?.isDebug() == true)
    }

    /**
     *  获取模板所属的 channel
     */
    protected fun getChannel(): String? {
        // Later checks overwrite earlier ones; an option matching neither type keeps the empty
        // string and ends as "not found channel".
        var channel: String? = ""
        if (templateOption is TemplateRequest) {
            channel = getUrlHead(templateUrl)
        }
        // For a ResourceLoaderOption the channel comes from its task config; a null config gives
        // null, which is then replaced by the fallback.
        if (templateOption is ResourceLoaderOption) {
            val taskConfig = (templateOption as ResourceLoaderOption).getTaskConfig()
            channel = taskConfig?.channel
        }
        if (channel.isNullOrEmpty()) {
            channel = "not found channel"
        }
        return channel
    }

    /**
     *  取 url 中第一个 "/" 之前的部分，取不到时返回 null
     */
    fun getUrlHead(templateUrl: String?): String? {
        var head: String? = null
        try {
            if (templateUrl != null) {
                // With no "/" indexOf returns -1, substring throws, and the catch leaves head
                // null; "a/b/c" gives "a".
                val len = templateUrl.indexOf("/")
                head = templateUrl.substring(0, len)
            }
        } catch (e: Exception) {
            // ignore
        }
        return head
    }

    override fun renderTemplateUrl(templateUrl: String, data: MutableMap<String, Any>?) {
        // Overwrites any source set by applyTemplateParams, so URL renders are always marked
        // "old_url" and never trigger the unknown-source warning.
        templateSource = "old_url"
        displayWay = "render"
        // Tagged before rendering so a crash inside the render still carries this URL.
        setNpthLastUrl(templateUrl)
        super.renderTemplateUrl(templateUrl, data)
        // Data is recorded after super returns, so the store mirrors what was handed to Lynx.
        if (isDebugMode()) {
            templateDataConverter?.loadMapData(data)
        }
    }

    override fun renderTemplateUrl(templateUrl: String, data: TemplateData?) {
        templateSource = "old_url"
        displayWay = "render"
        setNpthLastUrl(templateUrl)
        super.renderTemplateUrl(templateUrl, data)
        if (isDebugMode()) {
            templateDataConverter?.setTemplateData(data)
        }
    }

    override fun renderTemplateUrl(templateUrl: String, data: String?) {
        templateSource = "old_url"
        displayWay = "render"
        setNpthLastUrl(templateUrl)
        super.renderTemplateUrl(templateUrl, data)
        if (isDebugMode()) {
            // update the data content
            templateDataConverter?.loadJsonString(data)
        }
    }

    /**
     * templateSource is left untouched here, so the debug warning fires unless applyTemplateParams
     * ran first.
     */
    override fun renderTemplateWithBaseUrl(template: ByteArray?, data: TemplateData?, baseUrl: String?) {
        displayWay = "render"
        setNpthLastUrl(baseUrl)
        super.renderTemplateWithBaseUrl(template, data, baseUrl)

        if (isDebugMode()) {
            warnUnknownSource()
            templateDataConverter?.setTemplateData(data)
        }
    }

    override fun renderTemplateWithBaseUrl(template: ByteArray?, data: MutableMap<String, Any>?, baseUrl: String?) {
        displayWay = "render"
        setNpthLastUrl(baseUrl)
        super.renderTemplateWithBaseUrl(template, data, baseUrl)
        if (isDebugMode()) {
            warnUnknownSource()
            templateDataConverter?.loadMapData(data)
        }
    }

    override fun renderTemplateWithBaseUrl(template: ByteArray?, data: String?, baseUrl: String?) {
        displayWay = "render"
        setNpthLastUrl(baseUrl)
        super.renderTemplateWithBaseUrl(template, data, baseUrl)

        if (isDebugMode()) {
            warnUnknownSource()
            // update the data content
            templateDataConverter?.loadJsonString(data)
        }
    }

    override fun updateData(data: TemplateData?) {
        // Updates append to or merge into the recorded data instead of replacing it, matching an
        // incremental update.
        displayWay = "update"
        super.updateData(data)
        if (isDebugMode()) {
            warnUnknownSource()
            templateDataConverter?.appendTemplateData(data)
        }
    }

    override fun updateData(data: String?) {
        displayWay = "update"
        super.updateData(data)
        if (isDebugMode()) {
            warnUnknownSource()
            // update the data content
            templateDataConverter?.updateDataFromJson(data)
        }
    }

    override fun updateData(data: Map<String, Any>?) {
        displayWay = "update"
        super.updateData(data)
        if (isDebugMode()) {
            warnUnknownSource()
            // update the data content
            templateDataConverter?.updateDataFromMap(data)
        }
    }

    private fun warnUnknownSource() {
        if (templateSource == "unknown") {
            // Posted so the toast is shown on the UI thread, whichever thread triggered the
            // render.
            lynxView.post(object : Runnable {
                override fun run() {
                    Toast.makeText(context, "$templateUrl "+" 渲染之前，请调用injectTemplateSource，让我知道你是哪里来的模板", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     *  Lynx 加载事件回调
     */
    fun addLynxClient() {
        addLynxViewClient(object : LynxViewClient() {
            // Set in onPageStart and used in onRuntimeReady to measure time-to-interactive.
            private var pageStartNanos: Long = 0
            override fun onLoadFailed(errorInfo: String) {
                if ((TtLynxServices.initConfig()?.isDebug() == true)) {
                    lynxView.post(object : Runnable {
                        override fun run() {
                            Toast.makeText(context, "模板:$templateUrl"+"  onLoadFailed, 错误信息：$errorInfo", Toast.LENGTH_SHORT).show()
                        }
                    })
                }
                // The error text is sent only if it parses as JSON; plain text is dropped
                // silently.
                try {
                    val obj = JSONObject(errorInfo)
                    TtLynxServices.monitor().monitorEvent("lynx_load_failed", obj, obj)
                } catch (e: Exception) {
                    // ignore
                }
            }

            override fun onReceivedError(errorInfo: String) {
                if ((TtLynxServices.initConfig()?.isDebug() == true)) {
                    lynxView.post(object : Runnable {
                        override fun run() {
                            Toast.makeText(context, "模板:$templateUrl"+"  onReceivedError, 错误信息：$errorInfo", Toast.LENGTH_SHORT).show()
                        }
                    })
                }

                try {
                    // The same parsed object is passed as both payload arguments of the event.
                    val obj = JSONObject(errorInfo)
                    TtLynxServices.monitor().monitorEvent("lynx_js_exception", obj, obj)
                } catch (e: Exception) {
                    // ignore
                }
            }

            override fun onPageStart(url: String) {
                pageStartNanos = System.nanoTime()
            }

            override fun onPageUpdate() {
                // Page version goes to the lifecycle tracker only when one is attached.
                lynxLifeCycle?.reportPageVersion(pageVersion)
            }

            override fun onLoadSuccess() {
                super.onLoadSuccess()
                lynxLifeCycle?.reportPageVersion(pageVersion)
            }

            override fun onFirstScreen() {
            }

            override fun onFirstLoadPerfReady(perf: LynxPerfMetric?) {
                try {
                    // A null metric still sends the event, with null payloads.
                    val jsonPerf = perf?.toJSONObject()
                    TtLynxServices.monitor().monitorEvent("lynx_load_perf_log", jsonPerf, jsonPerf)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onUpdatePerfReady(perf: LynxPerfMetric?) {
                try {
                    val jsonPerf = perf?.toJSONObject()
                    TtLynxServices.monitor().monitorEvent("lynx_page_update_perf_log", jsonPerf, jsonPerf)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onRuntimeReady() {
                try {
                    val jsonObject = JSONObject()
                    // Nanoseconds divided by one million give milliseconds; 250,000,000 ns elapsed
                    // records 250.0 keyed by the template URL.
                    val tti: Float = ((System.nanoTime() - pageStartNanos) / (1000f * 1000f))
                    jsonObject.put(templateUrl, tti)
                    TtLynxServices.monitor().monitorEvent("lynx_page_tti", null, jsonObject, null)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun shouldRedirectImageUrl(url: String): String? {
                var resUrl: String? = null

                // A business redirector has first say; only a null result falls through to the
                // shared resolver.
                if (imageRedirector != null) {
                    resUrl = imageRedirector!!.redirect(url, templateUrl, templateParams)
                    if (resUrl != null) {
                        return resUrl;
                    }
                }

                // Safe casts give null when the option is of another type, so the resolver
                // receives only the option forms that apply.
                val opts = templateOption as? BundleTemplateOption
                resUrl = ResourceUrlResolver.resolveResourceUrl(
                    url,
                    templateUrl,
                    templateSource,
                    opts,
                    templateOption as? ResourceLoaderOption,
                    (templateOption as? ResourceLoaderOption)?.getBundleName()
                )

                return resUrl
            }
        })
    }

    /**
     *  HybridMonitor复用
     */
    class HybridMonitorReporterImpl() : HybridMonitorReporter {
        /**
         * Only the name and extra are forwarded; code and data are dropped.
         */
        override fun report(name: String, code: Int, data: JSONObject?, extra: JSONObject?) {
            TtLynxServices.monitor().monitorEvent(name, null, null, extra)
        }

    }

    private fun setNpthLastUrl(url: String?) {
        try {
            val extraData = HashMap<String, String>()
            // A null URL is stored as an empty string so the tag map holds no nulls.
            extraData["last_lynx_url"] = url ?: ""
            extraData["lynx_sdk_version"] = LynxEnv.inst().getLynxVersion()
            // Any failure, including in reading the Lynx version, is swallowed so rendering never
            // fails on crash tagging.
            Npth.addTags(extraData)
        } catch (e: Throwable) {
            // ignore
        }
    }

    /**
     *  模版组装信息
     *  @param templatePath
     *  @param templateSource
     *  @param templateOption
     */
    data class TemplateParams(private val templatePath: String, val templateSource: String, val templateOption: TemplateOption?)

    interface ImageRedirector {
        /**
         * Return null to let the default resource resolution handle the image.
         */
        fun redirect(imageUrl: String, templateUrl: String, templateParams: TemplateParams?): String?
    }
}
