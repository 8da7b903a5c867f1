/*
 * Screens web URLs through the SCC cloud service and turns its verdicts into WebView interception
 * decisions. Construction installs a process-wide network adapter once, applies the debug flag and
 * hands the config to the cloud service. Every URL is cut at its first '#' before it reaches the
 * service, so fragments never create separate entries. intercept stores the parsed result in the
 * response field, and a later getSccLevel call reports it to monitoring before asking the service
 * for the level; clear resets only the cloud service, not that field.
 */
package com.bytedance.ies.bullet.web.scc

import android.webkit.WebResourceResponse
import com.bytedance.ies.bullet.base.network.INetworkDepend
import com.bytedance.ies.bullet.base.utils.logger.BulletLogger
import com.bytedance.ies.bullet.secure.SccConfig
import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.ReportInfo
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.webx.extension.webview.scc.cloudservice.SccCloudService
import com.bytedance.webx.extension.webview.scc.cloudservice.SccSDK
import com.bytedance.webx.extension.webview.scc.cloudservice.network.IApiFactory
import com.bytedance.webx.extension.webview.scc.cloudservice.network.NetAdapter
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream

/**
 * SCC 云服务的 URL 安全检测代理
 *
 * */
class SccDelegate(sccConfig: JsonObject, networkDepend: INetworkDepend) {

    /**
     * Last verdict parsed by intercept. It is null until a result is parsed and is set back to
     * null when parsing fails, because parseResponse then returns null.
     */
    private var response: SccResponse? = null
    private val cloudService = SccCloudService()


    /**
     * Fields mirror the service JSON; a missing number becomes -1 and a missing string becomes
     * empty.
     */
    data class SccResponse(
        var url: String,
        var code: Int,
        var score: Int,
        var label: String,
        var message: String,
        var logId: String,
        var traceId: String,
        var reason: String,
        var passedTime: Int
    )

    companion object {
        private const val TAG = "SccDelegate"
    }

    fun addTrustedUrl(url: String) {
        cloudService.addTrustedUrl(withoutFragmentUrl(url))
    }

    /**
     * Returns null when the service has no result, so the WebView loads the URL normally. For
     * "black", "notice" or "deny", the service is told and the page gets an empty text/plain body.
     * Any other label, including an empty one, defers to interceptRequest. For example, label
     * "deny" leads to handleDeny and then the empty response.
     */
    fun intercept(url: String): WebResourceResponse? {
        val mUrl = withoutFragmentUrl(url)
        val jsonObject = cloudService.querySccResult(mUrl)
        if (jsonObject != null) {
            response = parseResponse(mUrl, jsonObject)
            val label = response?.label
            // After a failed parse both response and label are null, so control goes straight to
            // interceptRequest.
            label?.let {
                if ("black" == label || "notice" == label) {
                    cloudService.handleNotice(mUrl)
                    return WebResourceResponse(
                        "text/plain",
                        "UTF-8",
                        ByteArrayInputStream(byteArrayOf())
                    )
                }
                if ("deny" == label) {
                    cloudService.handleDeny(mUrl)
                    return WebResourceResponse(
                        "text/plain",
                        "UTF-8",
                        ByteArrayInputStream(byteArrayOf())
                    )
                }
            }
            return cloudService.interceptRequest(mUrl)
        }
        return null
    }

    /**
     * Reports whatever intercept stored last, which may belong to a different URL. Notice is
     * tested before deny, so a URL flagged as both yields NOTICE.
     */
    fun getSccLevel(url: String): SccConfig.SccLevel {
        reportResult()
        val mUrl = withoutFragmentUrl(url)
        return when {
            cloudService.isNotice(mUrl) -> SccConfig.SccLevel.NOTICE

            cloudService.isDeny(mUrl) -> SccConfig.SccLevel.DENY

            else -> SccConfig.SccLevel.SAFE
        }
    }

    /**
     * code, message and the scc_ fields come from the top level, while score and label come from
     * the nested "data" object. getJSONObject throws when "data" is missing or is not an object,
     * which is logged and gives null.
     */
    private fun parseResponse(url: String, jsonObject: JSONObject): SccResponse? {
        try {
            val resultCode = jsonObject.optInt("code", -1)
            val data = jsonObject.getJSONObject("data")
            val score = data.optInt("score", -1)
            val label = data.optString("label", "")
            val message = jsonObject.optString("message", "")
            val sccCacheLogId = jsonObject.optString("scc_logid", "")
            val sccTraceId = jsonObject.optString("scc_trace_id", "")
            val sccReason = jsonObject.optString("scc_reason", "")
            val sccPassedTime = jsonObject.optInt("scc_passed_time", -1)
            return SccResponse(
                url,
                resultCode,
                score,
                label,
                message,
                sccCacheLogId,
                sccTraceId,
                sccReason,
                sccPassedTime
            )
        } catch (e: JSONException) {
            BulletLogger.e(TAG, "parseSccJSONObject cause exception")
        }
        return null
    }

    private fun reportResult() {
        // Nothing is reported before a successful parse. passedTime is sent as a string, so a
        // missing value goes out as "-1".
        response?.let {
            val jsonObject = JSONObject()
            jsonObject.put("url", it.url)
            jsonObject.put("label", it.label)
            jsonObject.put("scc_reason", it.reason)
            jsonObject.put("scc_passed_time", it.passedTime.toString())
            jsonObject.put("scc_logid", it.logId)
            jsonObject.put("scc_trace_id", it.traceId)
            val monitorService =
                ServiceCenter.instance().get("default_bid", IMonitorReportService::class.java)
            // If no monitor service is registered for the bid, the report is skipped.
            monitorService?.report(
                ReportInfo(
                    "scc_cloudservice_result",
                    null,
                    "web",
                    jsonObject,
                    null,
                    false,
                    null,
                    null
                )
            )
        }
    }

    fun clear() {
        cloudService.clear()
    }

    fun removeTrustedUrl(url: String) {
        cloudService.removeTrustedUrl(withoutFragmentUrl(url))
    }

    /**
     * Property initializers run first, so cloudService exists before applyConfig.
     */
    init {
        // the SDK's net adapter is process-wide, set it only once
        synchronized(SccDelegate::class.java) {
            // The check and the set share one lock, so delegates built concurrently install only
            // one adapter.
            if (SccSDK.getNetAdapter() == null) {
                BulletLogger.d(TAG, "set SccSDK NetAdapter")
                SccSDK.setNetAdapter(NetAdapter(3, NetworkApiAdapter(networkDepend)))
            }
        }
        val isDebug = sccConfig.get("scc_cs_is_debug")
        // When the key is absent, the SDK's debug setting is left unchanged.
        if (null != isDebug) {
            SccSDK.setDebug(isDebug.asBoolean)
        }
        cloudService.applyConfig(sccConfig)
    }

    private fun withoutFragmentUrl(url: String): String {
        return url.substringBefore('#')
    }

    /**
     * Lets the SCC SDK create its network APIs through the host's network dependency.
     */
    class NetworkApiAdapter(private val networkDepend: INetworkDepend) : IApiFactory {
        override fun <T> createApi(baseUrl: String, api: Class<T>): T {
            return networkDepend.createApi(baseUrl, api)
        }
    }
}
