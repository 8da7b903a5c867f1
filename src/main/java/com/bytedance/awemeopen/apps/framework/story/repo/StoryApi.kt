/*
 * Builds and sends the two story requests, an item list fetch and a seen report post. Each outcome
 * is wrapped in an ApiResult holding either a parsed model or an exception instead of being
 * thrown. Both methods make their network call directly, and the shown callers invoke them from
 * tasks posted to AoPool.
 */
package com.bytedance.awemeopen.apps.framework.story.repo

import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import org.json.JSONArray
import org.json.JSONObject

object StoryApi {
    /**
     * The base URL is read once, when StoryApi is first used, and both endpoints keep that value.
     */
    private val baseUrl = BaseUrlHolder.getBaseUrl()
    private val userItemListUrl = "$baseUrl/aweme/open/export_sdk/user_item_list"
    private val seenUrl = "$baseUrl/aweme/open/export_sdk/item/seen"

    fun fetchUserFeed(
        roomId: Long?,
        userOpenId: String,
        count: Long,
        cursor: Long,
        needLive: Boolean
    ): ApiResult<FeedPage> {
        var error: Exception? = null
        var result: FeedPage? = null
        try {
            val map = mutableMapOf<String, Any>()
            // need_live is sent as the string "1" or "0", while count and cursor are passed to
            // UrlBuilder2 as numbers.
            map["need_live"] = if (needLive) "1" else "0"
            // A null roomId leaves room_id out of the query entirely.
            if (roomId != null) {
                map["room_id"] = roomId
            }
            map["user_open_id"] = userOpenId
            map["count"] = count
            map["cursor"] = cursor

            val url = UrlBuilder2.buildUrlWithParams(userItemListUrl, map)
            val (body, logId) = AoNetFacade.requestBodyAndLogId(url)

            // A null or empty body is not parsed. It becomes an error that carries the log id.
            if (!body.isNullOrEmpty()) {
                result = GsonHolder.gson3.fromJson(body, FeedPage::class.java)
            } else {
                error = Exception("fetchFeed but got empty body result, logid = $logId")
            }
        } catch (e: Throwable) {
            // Any throwable, including a parse failure, is wrapped, leaving the result null and
            // the error set.
            error = Exception(e)
        }
        return ApiResult(result, error)
    }

    fun reportSeenItems(seenAids: List<String>): ApiResult<LogPbModel> {
        var error: Exception? = null
        var result: LogPbModel? = null
        try {
            // The ids are sent as an items array, so ["a","b"] becomes {"items":["a","b"]}.
            val jsonObject = JSONObject().put("items", JSONArray(seenAids))
            val resp = AoNetFacade.postJson(seenUrl, mutableMapOf(), jsonObject)
            // An unsuccessful response sets neither result nor error, so both come back null.
            if (resp.isSuccessful()) {
                result = GsonHolder.gson3.fromJson(resp.stringBody(), LogPbModel::class.java)
            }
        } catch (e: Throwable) {
            error = Exception(e)
        }
        return ApiResult(result, error)
    }
}
