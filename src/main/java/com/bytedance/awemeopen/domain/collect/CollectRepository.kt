package com.bytedance.awemeopen.domain.collect

import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.domain.collect.list.CollectListResult
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import org.json.JSONObject

object CollectRepository {

    /**
     * Read once when this object is first used, so both URLs below keep that base.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()
    private val itemUrl = "$baseUrl/aweme/open/export_sdk/collect/item"
    private val itemListUrl = "$baseUrl/aweme/open/export_sdk/collect/item_list"

    /**
     * Never throws: every failure ends up in the error of the returned ApiResult, and each call is
     * reported whether it succeeds or fails.
     */
    fun collectItem(
        token: String,
        itemType: Int,
        aid: String,
        shouldCollect: Boolean,
    ): ApiResult<CollectResult> {
        var logId: String? = null
        var raw: String? = null
        var result: CollectResult? = null
        var error: Exception? = null
        try {
            val req = JSONObject().apply {
                put("item_id", aid)
                put("item_type", itemType)
                put("action", shouldCollect)
            }
            val requestUrl = UrlBuilder2.buildUrlWithParams(itemUrl, emptyMap<String, String>())
            val headers = mapOf(
                "access-token" to token,
                "Content-Type" to "application/json",
            )
            val resp = AoNetFacade.postJsonWithHeaders(
                requestUrl,
                AoFromSource.default,
                req,
                headers,
            )
            // Taken before the body is read, so the report and the error message carry it even
            // when parsing fails.
            logId = resp.getLogId()
            // Failures while reading or parsing the body also land in error, with logId already
            // kept.
            try {
                if (resp.isSuccessful) {
                    val json = resp.stringBody()
                    raw = json
                    result = GsonHolder.gson3.fromJson(raw, CollectResult::class.java)
                } else {
                    val e = resp.throwable
                    if (e != null) {
                        error = toException(e)
                    } else {
                        // No throwable, so the error is built from the status code and logId
                        // instead.
                        error = RuntimeException("code=${resp.code}, logId=${logId}")
                    }
                }
            } catch (ex: Exception) {
                error = ex
            }
        } catch (e: Exception) {
            error = e
        }
        // Runs on every path; raw stays null when the request failed before a body was read.
        RequestResultReporter.instance.report(
            itemUrl.toRequestPath(),
            result,
            logId,
            raw,
            error,
        )
        // Both can be null when the body is empty, since Gson returns null for empty input.
        return ApiResult(result, error)
    }

    /**
     * Unlike collectItem, this call is not reported and sends no access token header.
     */
    fun listCollectItems(
        cursor: Long,
        count: Int,
        itemType: String,
        userOpenId: String,
    ): ApiResult<CollectListResult> {

        var error: Exception? = null

        var result : CollectListResult? = null

        try {
            val params: Map<String, Any> = mapOf(
                "cursor" to cursor,
                "count" to count,
                "item_type" to itemType,
                "user_open_id" to userOpenId
            )
            val url =
                UrlBuilder2.buildUrlWithParams(itemListUrl, params)
            val resp = AoNetFacade.requestBodyAndLogId(url)
            // A throwable that is not an Exception falls to the else branch and is judged by
            // isSuccessful alone.
            when (val e = resp.throwable) {
                is Exception -> {
                    error = e
                }
                else -> {
                    error = if (resp.isSuccessful) {
                        val json = resp.stringBody()
                        result = GsonHolder.gson3.fromJson(
                            json,
                            CollectListResult::class.java
                        )
                        null
                    } else {
                        RuntimeException("resp not successful,code not in 200..299")
                    }
                }
            }
        } catch (e: Exception) {
            error = e
        }
        return ApiResult(result, error)
    }
}
