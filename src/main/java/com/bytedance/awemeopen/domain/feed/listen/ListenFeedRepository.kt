/*
 * Requests the listen feed from one fixed endpoint and parses a successful body into a
 * FeedItemList with Gson. The query carries listen_entrance and device_id, and each is added only
 * when it has a value. No failure escapes as a throw. A network throwable, a non-success response
 * or any exception raised along the way becomes the exception in the returned ApiResult. Every
 * outcome, success or failure, is passed to RequestResultReporter before the result is returned.
 */
package com.bytedance.awemeopen.domain.feed.listen

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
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

@SuppressLint("HardwareIds")
object ListenFeedRepository {
    private const val TAG = "ListenFeedRepository"
    /**
     * This is computed once, when the object is first used, so FEED_URL keeps that value even if
     * the holder later returns a different base URL.
     */
    private val BASE_URL: String = BaseUrlHolder.getBaseUrl()
    private val FEED_URL = "$BASE_URL/aweme/open/export_sdk/listen/feed"

    fun fetchFeed(
        context: Context,
        listenEntrance: String?,
        groupId: String?,
        pageIndex: Int?,
        keyword: String?,
        tags: List<String>?,
        searchId: String?,
        excludedIds: List<String>?,
        enabled: Boolean,
        pageSize: Int?,
        limit: Int?,
        traceId: String?,
        count: Int?,
        offset: Int?,
        type: Int?,
        ratio: Double?,
        geoLocation: GeoLocation?,
        feedSource: FeedSource?,
        extras: Map<String, String>?,
        muted: Boolean
    ): ApiResult<FeedItemList> {
        // These stay null until their step is reached. The report below receives whatever was set
        // before a failure; for example, a logId and body from a response whose JSON then failed
        // to parse.
        var logId: String? = null
        var responseBody: String? = null
        var data: FeedItemList? = null
        var exception: Exception? = null

        try {
            val queryParams = mutableMapOf<String, String>()
            val deviceId = AoEnvironment.hostAppName
            if (!TextUtils.isEmpty(deviceId)) {
                queryParams["device_id"] = deviceId
            }
            if (listenEntrance != null) queryParams["listen_entrance"] = listenEntrance

            val url = UrlBuilder2.buildUrlWithParams(FEED_URL, queryParams)
            val response = AoNetFacade.requestResponse(url)
            val throwable = response.throwable
            logId = response.getLogId()
            // There are three outcomes: a parsed body, a wrapped transport throwable, or a
            // RuntimeException built from the status code when the response is unsuccessful
            // without a throwable.
            if (response.isSuccessful()) {
                responseBody = response.stringBody()
                // A Gson parse error is caught below, which leaves data null while responseBody
                // and logId stay set for the report.
                data = GsonHolder.gson.fromJson(responseBody, FeedItemList::class.java)
            } else if (throwable != null) {
                exception = throwable.toException()
            } else {
                exception = RuntimeException("code=${response.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }
        // This runs on both the success and failure paths. The log ID prefers the parsed body's
        // imprId and falls back to the response header value.
        RequestResultReporter.instance.report(
            requestPath = FEED_URL.toRequestPath(),
            resultModel = data,
            logID = data?.logPb?.imprId ?: logId,
            responseStr = responseBody,
            exception = exception
        )
        // Callers must check both fields: data is null on any failure, and exception is null when
        // the request and parse succeeded.
        return ApiResult(data, exception)
    }
}
