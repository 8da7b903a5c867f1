/*
 * Sends the two report requests: a reason lookup with query parameters and a commit posted as
 * JSON, both carrying the token in an access-token header. Each method calls AoNetFacade, records
 * the log id, parses a successful body with the shared Gson instance, and otherwise turns the
 * response into an exception. The outcome always goes to RequestResultReporter before the response
 * and the exception are returned together. At most one of the two is non-null, since nothing after
 * the response assignment can throw inside the try.
 */
package com.bytedance.awemeopen.domain.report

import android.content.Context
import com.bytedance.awemeopen.bizmodels.common.CommonModel
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import org.json.JSONObject

object ReportRepo {

    /**
     * The base URL is read once, when the object is first initialised, so later changes in
     * BaseUrlHolder do not affect these endpoints.
     */
    private val host: String = BaseUrlHolder.getBaseUrl()
    private val reasonUrl = "$host/aweme/open/export_sdk/report/reason"
    private val commitUrl = "$host/aweme/open/export_sdk/report/commit"

    fun fetchReasons(
        context: Context,
        reportType: Int,
        lang: String,
        token: String
    ): ApiResult<ReportReasonsResponse> {
        // For example, reportType 2 and lang "en" are handed to UrlBuilder2 as report_type=2 and
        // lang=en, together with the reason URL.
        val keyMap = mapOf("report_type" to reportType, "lang" to lang)
        val url = UrlBuilder2.buildUrlWithParams(reasonUrl, keyMap)
        var responseBody: String? = null
        var response: ReportReasonsResponse? = null
        var caught: Exception? = null
        var logId: String? = null
        // The outer try catches failures of the request itself or of reading the log id; the inner
        // one catches body reading and JSON parsing, so every failure ends up in caught instead of
        // propagating.
        try {
            val aoResponse = AoNetFacade.requestResponse(
                url,
                mapOf("access-token" to token)
            )
            val error = aoResponse.throwable
            logId = aoResponse.getLogId()
            try {
                if (aoResponse.isSuccessful()) {
                    responseBody = aoResponse.stringBody()
                    response = GsonHolder.gson.fromJson(
                        responseBody,
                        ReportReasonsResponse::class.java
                    )
                } else if (error != null) {
                    caught = error.toException()
                } else {
                    caught = RuntimeException("code=${aoResponse.code}, logId=$logId")
                }
            } catch (e: Exception) {
                caught = e
            }
        } catch (e: Exception) {
            caught = e
        }

        // Reporting runs for both success and failure, with a path derived from reasonUrl rather
        // than from the URL that carries the query parameters.
        RequestResultReporter.instance.report(
            reasonUrl.toRequestPath(),
            response,
            logId,
            responseBody,
            caught
        )
        return ApiResult(response, caught)
    }


    fun commitReport(
        context: Context,
        reportType: Int,
        ownerOpenid: String,
        objectId: String,
        reason: Int,
        reasonDecCode: Int?,
        reportDesc: String,
        token: String
    ): ReportResult {

        val url = commitUrl
        // ao-app-id falls back to an empty string when no origin app id is set.
        val header = mapOf(
            "access-token" to token,
            "ao-app-id" to (AoEnvironment.originAppId ?: "")
        )
        val jsonParams = JSONObject()
            .apply {
                this.put("report_type", reportType)
                this.put("user_open_id", ownerOpenid)
                this.put("object_id", objectId)
                this.put("reason", reason)
                // JSONObject.put with a null value removes the key, so a null reasonDecCode leaves
                // reason_desc_code out of the body.
                this.put("reason_desc_code", reasonDecCode)
                this.put("report_desc", reportDesc)
            }
        var responseBody: String? = null
        var logId: String? = null
        var response: CommonModel? = null
        var caught: Exception? = null
        try {
            val aoResponse = AoNetFacade.postJson(
                url,
                header,
                jsonParams
            )
            val error = aoResponse.throwable
            logId = aoResponse.getLogId()
            try {
                if (aoResponse.isSuccessful()) {
                    responseBody = aoResponse.stringBody()
                    // Parsed into the common model; fetchReasons, by contrast, parses into a
                    // response type specific to reasons.
                    response = GsonHolder.gson.fromJson(responseBody, CommonModel::class.java)
                } else if (error != null) {
                    caught = error.toException()
                } else {
                    caught = RuntimeException("code=${aoResponse.code}, logId=$logId")
                }
            } catch (e: Exception) {
                caught = e
            }
        } catch (e: Exception) {
            caught = e
        }
        RequestResultReporter.instance.report(
            commitUrl.toRequestPath(),
            response,
            logId,
            responseBody,
            caught
        )
        // Wrapped in ReportResult, which runSubmitReport consumes through its four-branch
        // dispatch.
        return ReportResult(response, caught)
    }
}
