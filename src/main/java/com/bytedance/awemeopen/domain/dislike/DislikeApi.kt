/*
 * Sends dislike reports for videos to the server, for one item or for several in one request, and
 * returns the parsed reply with any failure in an ApiResult. Both methods follow the same path.
 * They build headers from the token and app id, build a JSON body and post it. They parse a
 * successful body with Gson and turn any other outcome into an exception. They then pass the
 * result to RequestResultReporter before returning.
 */
package com.bytedance.awemeopen.domain.dislike

import android.content.Context
import com.bytedance.awemeopen.bizmodels.favorite.FavoriteResponse
import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.RequestResultReporter
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.base.repo.toRequestPath
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import org.json.JSONArray
import org.json.JSONObject

object DislikeApi {
    val instance get() = this
    /**
     * Read once when the object is first initialized, so both URLs below stay fixed for the life
     * of the process.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()

    private val itemUrl = "${baseUrl}/aweme/open/export_sdk/dislike/item"
    private val itemsUrl = "${baseUrl}/aweme/open/export_sdk/dislike/items"

    fun reportDislike(
        context: Context,
        dislikeModelDm: DislikeModelDm,
        token: String?
    ): ApiResult<FavoriteResponse> {
        // A null token is sent as an empty access-token header rather than being left out.
        val headers = mapOf<String, String>(
            "access-token" to (token ?: ""),
            "ao-app-id" to AoEnvironment.originAppId
        )

        val jsonObject = JSONObject().apply {
            put("author_open_id", dislikeModelDm.authorOpenId)
            put("item_id", dislikeModelDm.aid)
        }

        // These stay null unless their step is reached, and the report call below gets whatever
        // was set, so a failed request reports a null model and a null raw body.
        var model: FavoriteResponse? = null
        var exception: Exception? = null
        var rawResponse: String? = null
        var logId: String? = null

        try {
            // The outer catch covers failures from posting or from reading the log id, and the
            // inner catch covers reading and parsing the body, so either way the error lands in
            // exception instead of escaping.
            val response = AoNetFacade.postJson(itemUrl, headers, jsonObject)
            val t = response.throwable
            logId = response.getLogId()
            try {
                if (response.isSuccessful()) {
                    rawResponse = response.stringBody()
                    model = GsonHolder.gson.fromJson(rawResponse, FavoriteResponse::class.java)
                } else {
                    if (t != null) {
                        val e = t.toException()
                        exception = e
                    } else {
                        // With no throwable, the error is built from the HTTP code and log id, for
                        // example code=500 plus the log id of that request.
                        exception = RuntimeException("code=${response.code}, logId=$logId")
                    }
                }
            } catch (e: Exception) {
                exception = e
            }
        } catch (e: Exception) {
            exception = e
        }

        // Reported on every path, success or failure, before the result is returned.
        RequestResultReporter.report(itemUrl.toRequestPath(), model as BaseResponse?, logId, rawResponse, exception)

        return ApiResult(model, exception)
    }

    /**
     * 多选不喜欢 接口
     */
    fun reportDislikes(
        context: Context,
        dislikeModelDms: List<DislikeModelDm>, // 多个
        token: String?
    ): ApiResult<FavoriteResponse> {
        val headers = mapOf<String, String>(
            "access-token" to (token ?: ""),
            "ao-app-id" to AoEnvironment.originAppId
        )

        val jsonObject = JSONObject()
        val itemArray = JSONArray()
        // The body is built before the try, so any exception raised while building it reaches the
        // caller instead of ApiResult; an empty list sends an empty items array.
        dislikeModelDms.forEach {
            itemArray.put(JSONObject().apply {
                put("author_open_id", it.authorOpenId)
                put("item_id", it.aid.toLong())
            })
        }
        jsonObject.put("items", itemArray)

        var model: FavoriteResponse? = null
        var exception: Exception? = null
        var rawResponse: String? = null
        var logId: String? = null

        try {
            val response = AoNetFacade.postJson(itemsUrl, headers, jsonObject)
            val t = response.throwable
            logId = response.getLogId()
            try {
                if (response.isSuccessful()) {
                    rawResponse = response.stringBody()
                    model = GsonHolder.gson.fromJson(rawResponse, FavoriteResponse::class.java)
                } else {
                    if (t != null) {
                        val e = t.toException()
                        exception = e
                    } else {
                        exception = RuntimeException("code=${response.code}, logId=$logId")
                    }
                }
            } catch (e: Exception) {
                exception = e
            }
        } catch (e: Exception) {
            exception = e
        }

        RequestResultReporter.report(itemsUrl.toRequestPath(), model as BaseResponse?, logId, rawResponse, exception)

        return ApiResult(model, exception)
    }
}
