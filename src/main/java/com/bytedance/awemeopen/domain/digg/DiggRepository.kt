/*
 * Sends a like or unlike for one item to the server and wraps the parsed reply or the failure in
 * an ApiResult. The update call builds the query URL, sends it with the access token header, and
 * sorts the response into a result or an error. It then reports the outcome on every path before
 * returning.
 */
package com.bytedance.awemeopen.domain.digg

import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNetFacade

// 1: 点赞
// 0: 取消点赞
internal object DiggRepository {
    fun update(aid: String, token: String, isLike: Boolean): ApiResult<DiggResult> {
        val url = DIGG_URL
        var json: String? = null
        var result: DiggResult? = null
        var error: Exception? = null
        var logId: String? = null
        try {
            // type is sent as 1 for a like and 0 for an undo.
            val url2 = UrlBuilder2.buildUrlWithParams(
                url, mapOf("aweme_id" to aid, "type" to if (isLike) 1 else 0)
            )
            val response = AoNetFacade.requestWithDefaultBody(
                url2, AoFromSource.default, mapOf(
                    "access-token" to token, "Content-Type" to "application/json"
                )
            )
            val ex = response.throwable
            logId = response.getLogId()
            // A successful response is parsed from JSON. Otherwise the response's own throwable is
            // preferred, and only without one is a generic error built from the status code and
            // log id.
            if (response.isSuccessful()) {
                json = response.stringBody()
                result = GsonHolder.gson.fromJson(json, DiggResult::class.java)
            } else if (ex != null) {
                error = ex.toException()
            } else {
                error = RuntimeException("code=${response.code}, logId=$logId")
            }
        } catch (ex: Exception) {
            error = ex
        }
        // When a result was parsed, its log id is used even if it is empty; otherwise the one read
        // from the response is used.
        RequestResultReporter.instance.report(
            url.toRequestPath(), result, result?.logId ?: logId, json, error
        )
        return ApiResult(result, error)
    }

    /**
     * Read once when the object is first initialised, so DIGG_URL keeps that base for as long as
     * the object lives.
     */
    private val BASE_URL = BaseUrlHolder.getBaseUrl()
    private val DIGG_URL = "$BASE_URL/aweme/open/export_sdk/digg"
}
