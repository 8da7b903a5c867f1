/*
 * Calls four minor-mode endpoints and wraps each outcome in an ApiResult. Every method follows the
 * same path: build a query URL with UrlBuilder2, send it through AoNetFacade, read the log id,
 * parse a successful body with the shared Gson into the matching response type, and otherwise turn
 * the failure into an exception. On every path, the request path, parsed result, log id, raw body
 * and exception go to RequestResultReporter before returning. The object keeps no mutable state,
 * only endpoint URLs fixed at first use.
 */
package com.bytedance.awemeopen.domain.young.minor

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.domain.digg.DiggResult
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade

/**
 * 未成年人模式的数据仓库层，封装所有暴露的 C 端接口
 */
@SuppressLint("HardwareIds")
internal object MinorRepo {

    /**
     * Read once, when the object is first accessed; the four endpoint URLs below are built from it
     * and keep that value afterwards.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()

    private val feedUrl = "$baseUrl/aweme/open/export_sdk/minor/feed"

    private val diggUrl = "$baseUrl/aweme/open/export_sdk/minor/digg"

    private val otherInfoUrl = "$baseUrl/aweme/open/export_sdk/minor/other_info"

    private val publishItemUrl = "$baseUrl/aweme/open/export_sdk/minor/publish_item"

    /**
     * Requests the minor-mode feed; birthday is added as a query parameter only when non-null, so
     * a null birthday leaves the key out entirely.
     */
    fun fetchFeed(context: Context, birthday: String?): ApiResult<MinorFeedResponse> {
        var resBody: String? = null
        var result: MinorFeedResponse? = null
        var exception: Exception? = null
        // Stays null if an exception is thrown before the response is read, so the report then
        // carries no log id.
        var logId: String? = null
        try {
            val param = mutableMapOf<String, String>().apply {
                put("device_id", AoEnvironment.hostAppName)
                birthday?.let { put("birthday", it) }
            }
            val url = UrlBuilder2.buildUrlWithParams(feedUrl, param)
            val rsp = AoNetFacade.requestResponse(url)
            val throwable = rsp.throwable
            logId = rsp.getLogId()
            if (rsp.isSuccessful()) {
                resBody = rsp.stringBody()
                // A malformed body makes fromJson throw, which the catch below records as the
                // exception with result left null; resBody is already set, so the raw text still
                // reaches the report.
                result = GsonHolder.getGson().fromJson(resBody, MinorFeedResponse::class.java)
            } else {
                // Prefers the transport's own throwable; when there is none, for example on HTTP
                // 500, a RuntimeException such as "code=500, logId=abc" is built, so a failed
                // response always yields a non-null exception.
                exception = throwable?.toException() ?: RuntimeException("code=${rsp.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }
        RequestResultReporter.report(feedUrl.toRequestPath(), result, logId, resBody, exception)
        return ApiResult(result, exception)
    }

    /**
     * Likes (isDigg true, sent as type=1) or unlikes (type=0) the item aid, authenticated by the
     * access-token header rather than a query parameter.
     */
    fun digg(aid: String, token: String, isDigg: Boolean): ApiResult<DiggResult> {
        var resBody: String? = null
        var result: DiggResult? = null
        var exception: Exception? = null
        var logId: String? = null
        try {
            val url = UrlBuilder2.buildUrlWithParams(
                url = diggUrl,
                params = mapOf(
                    "aweme_id" to aid,
                    "type" to if (isDigg) 1 else 0,
                )
            )
            // Unlike the fetch methods, this goes through requestWithDefaultBody with a JSON
            // content type and the caller's token as headers.
            val rsp = AoNetFacade.requestWithDefaultBody(
                url,
                AoFromSource.default,
                mapOf(
                    "access-token" to token,
                    "Content-Type" to "application/json",
                )
            )
            val throwable = rsp.throwable
            logId = rsp.getLogId()
            if (rsp.isSuccessful()) {
                resBody = rsp.stringBody()
                result = GsonHolder.getGson().fromJson(resBody, DiggResult::class.java)
            } else {
                exception = throwable?.toException() ?: RuntimeException("code=${rsp.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }
        // Prefers the log id parsed from the DiggResult body, falling back to the one read from
        // the response when there is no result or its logId is null.
        RequestResultReporter.report(diggUrl.toRequestPath(), result, result?.logId ?: logId, resBody, exception)
        return ApiResult(result, exception)
    }

    /**
     * Loads a user's profile by open id; on success the User sits at result.data.userData.
     */
    fun fetchOtherInfo(context: Context, userOpenId: String): ApiResult<MinorUserDataResponse> {
        var resBody: String? = null
        var result: MinorUserDataResponse? = null
        var exception: Exception? = null
        var logId: String? = null
        try {
            val url = UrlBuilder2.buildUrlWithParams(
                url = otherInfoUrl,
                params = mapOf(
                    "user_open_id" to userOpenId,
                )
            )
            val rsp = AoNetFacade.requestResponse(url)
            val throwable = rsp.throwable
            logId = rsp.getLogId()
            if (rsp.isSuccessful()) {
                resBody = rsp.stringBody()
                result = GsonHolder.getGson().fromJson(resBody, MinorUserDataResponse::class.java)
            } else {
                exception = throwable?.toException() ?: RuntimeException("code=${rsp.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }
        RequestResultReporter.report(otherInfoUrl.toRequestPath(), result, logId, resBody, exception)
        return ApiResult(result, exception)
    }

    /**
     * count and cursor are passed unchanged as query parameters for paging through the user's
     * published items.
     */
    fun fetchPublishItems(context: Context, userOpenId: String, count: Int, cursor: Long): ApiResult<MinorDataResponse> {
        var resBody: String? = null
        var result: MinorDataResponse? = null
        var exception: Exception? = null
        var logId: String? = null
        try {
            val url = UrlBuilder2.buildUrlWithParams(
                url = publishItemUrl,
                params = mapOf(
                    "user_open_id" to userOpenId,
                    "count" to count,
                    "cursor" to cursor,
                )
            )
            val rsp = AoNetFacade.requestResponse(url)
            val throwable = rsp.throwable
            logId = rsp.getLogId()
            if (rsp.isSuccessful()) {
                resBody = rsp.stringBody()
                result = GsonHolder.getGson().fromJson(resBody, MinorDataResponse::class.java)
            } else {
                exception = throwable?.toException() ?: RuntimeException("code=${rsp.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }
        // Reported under the publish_item request path.
        RequestResultReporter.report(publishItemUrl.toRequestPath(), result, logId, resBody, exception)
        return ApiResult(result, exception)
    }

}
