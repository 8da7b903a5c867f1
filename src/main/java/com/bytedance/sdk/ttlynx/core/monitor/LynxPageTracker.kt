/*
 * Gathers state for one page's load cycle and emits tt_lynx_* reports. Lifecycle calls update
 * shared timing, source and error fields and then report. buildReportJson copies all of those
 * fields into every report except the external JS one, so each report carries whatever earlier
 * calls left behind. Each report is sent to three places through TtLynxServices: an onEventV3
 * event, a monitor event and an info log line. Fields are never reset, and costs are only
 * meaningful when the matching mark call came first.
 */
package com.bytedance.sdk.ttlynx.core.monitor

import com.bytedance.sdk.ttlynx.api.model.TemplateRequest
import com.bytedance.sdk.ttlynx.api.model.TemplateSuccessInfo
import com.bytedance.sdk.ttlynx.api.model.resource.BundleTemplateOption
import com.bytedance.sdk.ttlynx.api.model.option.ResourceLoaderOption
import com.bytedance.sdk.ttlynx.api.template.TemplateOption
import com.bytedance.sdk.ttlynx.core.TtLynxServices
import com.lynx.tasm.LynxEnv
import org.json.JSONObject

/**
 * 页面生命周期的监控上报跟踪器。聚合一次加载周期内的
 * tt_lynx_* 各类上报（降级、拉模板结果、渲染、首屏、外部 JS）。
 *
 * @param lynxViewId 所属 LynxView id，贯穿所有上报字段。
 */
class LynxPageTracker(private val lynxViewId: String) {

    /**
     * Read once when the tracker is created and then sent unchanged in every shared report.
     */
    private val lynxSdkVersion: String = LynxEnv.inst().lynxVersion

    // ---- 计时与标识状态（各上报共享） ----
    private var fetchStartTime: Long = 0L
    private var renderStartTime: Long = 0L
    /**
     * Set only in onFetchSuccess, so fallback reports carry 0 or the cost left by an earlier
     * successful fetch.
     */
    private var templateCost: Long = 0L
    /**
     * Set only in finishRender. Render failures and first-screen reports sent before it runs carry
     * 0.
     */
    private var renderCost: Long = 0L
    private var scmVersion: String = ""
    /**
     * Stays 0 when there is no gecko dependency or no version for the channel, and is reported as
     * a string.
     */
    private var geckoVersion: Int = 0
    private var templateConfigVersion: Long = 0L

    // ---- 失败相关字段 ----
    private var ttErrorCode: Int = 0 // 34：URL 降级
    private var lynxErrorCode: Int = 0
    private var errorMsg: String = ""
    private var lynxUrl: String = ""
    private var originalUrl: String = ""
    /**
     * Written by onFallback and reportInvalidUrl but never cleared, so later failure reports
     * repeat the last reason.
     */
    private var fallbackReason: String = ""

    // ---- 来源与场景字段 ----
    // settingsFetchWay 由 applyTemplateSource 写入，templateFrom 由 onFetchSuccess 写入。
    private var scene = 0
    private var templateFrom: String = ""
    private var settingsFetchWay: String = ""

    // ---------- 生命周期标记 ----------

    fun setScene(scene: Int) {
        this.scene = scene
    }

    fun markFetchStart() {
        // If this is never called, fetchStartTime stays 0 and templateCost becomes the full
        // current epoch time in milliseconds.
        fetchStartTime = System.currentTimeMillis()
    }

    fun markRenderStart() {
        renderStartTime = System.currentTimeMillis()
    }

    fun setScmVersion(version: String) {
        scmVersion = version
    }

    // ---------- 模板来源与成功上报 ----------

    /** 拉模板成功：记录来源信息、耗时并上报为成功。 */
    fun onFetchSuccess(option: TemplateOption, scmVersion: String, successInfo: TemplateSuccessInfo) {
        // Example: a fetch marked at 1000 ms that succeeds at 1250 ms gives templateCost 250. That
        // value goes into this report and into later first-screen reports.
        templateCost = System.currentTimeMillis() - fetchStartTime
        this.scmVersion = scmVersion
        templateConfigVersion = successInfo.templateConfigVersion()
        templateFrom = successInfo.templateFrom()
        applyTemplateSource(option, successInfo)
        // Source fields are filled in before reporting, so the success report already carries the
        // URL, fetch ways and gecko version.
        reportFetchResult(true)
    }

    private fun applyTemplateSource(option: TemplateOption, successInfo: TemplateSuccessInfo?) {
        when (option) {
            is TemplateRequest -> {
                // Channel "news" with bundle "main" gives "news/main". originalUrl is not touched
                // in this branch.
                lynxUrl = "${option.channel()}/${option.bundle()}"
                // 追加到已有的 settingsFetchWay 之后，各项以 "|" 分隔
                val ways = option.fetchWays().joinToString("|")
                // Example: existing "a" with ways ["b","c"] gives "a|b|c". If either side is empty
                // the two are joined with no separator, so there is no stray "|". Each call
                // appends again, so repeated success or fallback calls keep growing the string.
                settingsFetchWay = if (settingsFetchWay.isEmpty() || ways.isEmpty()) settingsFetchWay + ways else "$settingsFetchWay|$ways"
                val gm = TtLynxServices.geckoDepend()
                // A missing gecko dependency gives version 0 and overwrites any earlier value.
                geckoVersion = gm?.channelVersion(option.channel()) ?: 0
            }
            is ResourceLoaderOption -> {
                lynxUrl = option.url()
                originalUrl = option.url()
                // onFallback passes null success info, which skips the lookup and leaves the
                // previous gecko version in place.
                if (successInfo != null) {
                    val gm = TtLynxServices.geckoDepend()
                    geckoVersion = gm?.channelVersion(resolveChannel(successInfo)) ?: 0
                }
            }
            is BundleTemplateOption -> {
                lynxUrl = option.templateUrl()
                originalUrl = option.templateUrl()
                if (successInfo != null) {
                    val gm = TtLynxServices.geckoDepend()
                    geckoVersion = gm?.channelVersion(resolveChannel(successInfo)) ?: 0
                }
            }
        }
    }

    /** 优先取 TaskConfig 的 channel，为空时取资源信息中的 channel，都没有则为空串。 */
    private fun resolveChannel(successInfo: TemplateSuccessInfo): String {
        // Only the task config channel is filtered for emptiness. An empty string from the
        // resource info is returned as it is.
        return successInfo.taskConfig()?.channel?.takeIf { it.isNotEmpty() }
            ?: successInfo.resourceInfo()?.a()
            ?: ""
    }

    // ---------- 失败上报 ----------

    /**
     * 降级：scmVersion 非空时记录，option 非空时记录模板来源，
     * 写入错误码与降级原因后上报拉模板失败。
     */
    fun onFallback(ttErrorCode: Int, fallbackReason: String, option: TemplateOption?, scmVersion: String?) {
        // A null scmVersion keeps the earlier value, but an empty string overwrites it.
        if (scmVersion != null) {
            this.scmVersion = scmVersion
        }
        if (option != null) {
            // With no success info, only the TemplateRequest branch still looks up a gecko
            // version.
            applyTemplateSource(option, null)
        }
        this.ttErrorCode = ttErrorCode
        this.fallbackReason = fallbackReason
        // The cost in this report is whatever templateCost already holds, often 0 when no fetch
        // has succeeded.
        reportFetchResult(false)
    }

    /** URL 降级：写入错误码 34 与 URL，并上报拉模板失败。 */
    fun onUrlFallback(newUrl: String) {
        // The error code is overwritten, while fallbackReason keeps any reason left by an earlier
        // onFallback.
        ttErrorCode = 34
        lynxUrl = newUrl
        originalUrl = newUrl
        reportFetchResult(false)
    }

    /** 渲染结束：记录渲染耗时并上报成功。 */
    fun finishRender() {
        // Example: render marked at 2000 ms and finished at 2300 ms gives renderCost 300.
        renderCost = System.currentTimeMillis() - renderStartTime
        reportRenderResult(true)
    }

    /**
     * 记录 Lynx 错误码与错误信息，并上报 tt_lynx_render_result 失败。
     */
    fun onFetchError(errorCode: Int, msg: String) {
        // This failure goes out as the render-result event, not the fetch-result one. Its cost is
        // renderCost, which is 0 if finishRender never ran.
        lynxErrorCode = errorCode
        errorMsg = msg
        reportRenderResult(false)
    }

    /** A page URL the domain check refused: reported as a failed template fetch of that URL. */
    fun reportInvalidUrl(url: String) {
        // ttErrorCode and originalUrl are left as they were, so earlier values go out with this
        // failure.
        lynxUrl = url
        fallbackReason = "invalid_url"
        reportFetchResult(false)
    }

    /**
     * JS 错误：记录错误码与错误信息，上报 tt_lynx_js_error。
     */
    fun reportJsError(errorCode: Int, msg: String) {
        // The code and message stay in the shared fields, so every later shared report also
        // carries this error.
        lynxErrorCode = errorCode
        errorMsg = msg
        val report = buildReportJson()
        TtLynxServices.eventReporter()
            .onEventV3("tt_lynx_js_error", report)
        TtLynxServices.monitor()
            .monitorEvent("tt_lynx_js_error", report, null, null)
        TtLynxServices.logger()
            .info("tt_lynx_js_error", report.toString())
    }

    // ---------- 首屏 ----------

    /**
     * 首屏上报。
     */
    fun reportFirstScreen(
        enablePrefetch: Boolean,
        hitPrefetch: Boolean,
        cost: Long,
        isJsbCalled: Boolean,
        logExtra: String
    ) {
        val report = buildReportJson()
        // Boolean flags are sent as 1 or 0, matching lynx_status in the other reports.
        report.putOpt("enable_prefetch", if (enablePrefetch) 1 else 0)
        report.putOpt("hit_prefetch_data_when_enter", if (hitPrefetch) 1 else 0)
        report.putOpt("cost", cost)
        report.putOpt("get_template_cost", templateCost)
        report.putOpt("render_template_cost", renderCost)
        report.putOpt("render_success_jsb_called", if (isJsbCalled) 1 else 0)
        report.putOpt("log_extra", logExtra)
        TtLynxServices.eventReporter()
            .onEventV3("tt_lynx_page_first_screen", report)
        // The monitor extra repeats only the three cost values, while the event and the log
        // receive the full report.
        val extra = JSONObject()
        extra.putOpt("cost", cost)
        extra.putOpt("get_template_cost", templateCost)
        extra.putOpt("render_template_cost", renderCost)
        TtLynxServices.monitor()
            .monitorEvent("tt_lynx_page_first_screen", report, extra, null)
        TtLynxServices.logger()
            .info("tt_lynx_page_first_screen", report.toString())
    }

    // ---------- 外部 JS ----------

    /** 外部 JS 拉取/执行结果上报。 */
    fun reportExternalJs(url: String, success: Boolean, retryCount: Int, e: Throwable?) {
        // Built fresh rather than through buildReportJson, so none of the page fields appear here,
        // not even lynx_view_id.
        val report = JSONObject()
        report.putOpt("js_url", url)
        // putOpt skips null values, so the key is absent on success or when the throwable has no
        // message.
        report.putOpt("fallback_reason", e?.message)
        // Sent as the string "1" or "0", unlike the integer lynx_status used in the other reports.
        report.putOpt("js_status", if (success) "1" else "0")
        report.putOpt("retry_times", retryCount)
        TtLynxServices.eventReporter()
            .onEventV3("tt_lynx_external_js_result", report)
        TtLynxServices.monitor()
            .monitorEvent("tt_lynx_external_js_result", report, null, null)
        TtLynxServices.logger()
            .info("tt_lynx_external_js_result", report.toString())
    }

    // ---------- 内部上报封装 ----------

    private fun reportFetchResult(lynxStatus: Boolean) {
        val report = buildReportJson()
        // 1 only from onFetchSuccess. Every fallback path sends 0.
        report.putOpt("lynx_status", if (lynxStatus) 1 else 0)
        report.putOpt("cost", templateCost)
        TtLynxServices.eventReporter()
            .onEventV3("tt_lynx_template_fetch_result", report)
        val extra = JSONObject()
        extra.putOpt("cost", templateCost)
        TtLynxServices.monitor()
            .monitorEvent("tt_lynx_template_fetch_result", report, extra, null)
        TtLynxServices.logger()
            .info("tt_lynx_template_fetch_result", report.toString())
    }

    private fun reportRenderResult(lynxStatus: Boolean) {
        val report = buildReportJson()
        // 1 only from finishRender. onFetchError sends 0.
        report.putOpt("lynx_status", if (lynxStatus) 1 else 0)
        report.putOpt("cost", renderCost)
        TtLynxServices.eventReporter()
            .onEventV3("tt_lynx_render_result", report)
        val extra = JSONObject()
        extra.putOpt("cost", renderCost)
        TtLynxServices.monitor()
            .monitorEvent("tt_lynx_render_result", report, extra, null)
        TtLynxServices.logger()
            .info("tt_lynx_render_result", report.toString())
    }

    /** 聚合一次周期内的共享字段。 */
    private fun buildReportJson(): JSONObject {
        // A new object is built on every call, so the extra keys added by one report never leak
        // into the next.
        val report = JSONObject()
        report.putOpt("lynx_view_id", lynxViewId)
        report.putOpt("tt_error_code", ttErrorCode)
        report.putOpt("lynx_error_code", lynxErrorCode)
        report.putOpt("error_msg", errorMsg)
        report.putOpt("lynx_url", lynxUrl)
        report.putOpt("original_url", originalUrl)
        report.putOpt("template_from", templateFrom)
        report.putOpt("settings_fetch_way", settingsFetchWay)
        report.putOpt("scm_version", scmVersion)
        // Both version numbers are sent as strings; for example, gecko version 0 becomes "0".
        report.putOpt("gecko_version", geckoVersion.toString())
        report.putOpt("lynx_sdk_version", lynxSdkVersion)
        report.putOpt("template_config_version", templateConfigVersion.toString())
        report.putOpt("fallback_reason", fallbackReason)
        report.putOpt("scene", scene)
        return report
    }
}
