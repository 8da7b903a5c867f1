/*
 * Turns a raw service result into a FeedResult. A failed result keeps its code and message. For a
 * successful one, each object in the data's "list" array is mapped to a ShortPlayItem with Gson,
 * and a nested "video_model" object is read into a PlayerInfo. A body that cannot be read yields a
 * failure with code 100001.
 */
package com.evsaria.android.sp_module.sp_feed.model

import com.evsaria.android.sp_module.shortplay.PlayerInfo
import com.evsaria.android.sp_module.shortplay.network.ApiResult as ModelResult
import com.evsaria.android.sp_module.sp_feed.repo.model.ShortPlayItem
import com.evsaria.android.sp_module.utils.gson.GsonProvider

import org.json.JSONObject

object FeedParser {

    /**
     * Every FeedResult carries the request, its list key and a fresh timestamp; list is null on
     * failure and non-null, possibly empty, on success.
     */
    fun parse(request: FeedRequest, json: ModelResult<JSONObject>): FeedResult {
        val list = arrayListOf<ShortPlayItem>()
        if (!json.isSuccess) {
            return FeedResult(
                request = request,
                listKey = request.listKey,
                isSuccess = false,
                error = ErrorResult(
                    code = json.code,
                    msg = json.message
                ),
                list = null,
                timestamp = System.currentTimeMillis()
            )
        }
        try {
            // getJSONArray throws when "list" is missing or is not an array, and the catch turns
            // that into error 100001. Null data skips the loop and gives an empty successful list.
            val dramaList = json.data?.getJSONArray("list")
            val dramaUrl = json.url
            dramaList?.let { jsonArray ->
                for (index in 0 until jsonArray.length()) {
                    var drama: JSONObject? = null
                    try {
                        // optJSONObject returns null for entries that are not objects, so the
                        // check below drops them without failing the page.
                        drama = jsonArray.optJSONObject(index)
                    } catch (e: Exception) {
                    }
                    if (drama != null) {
                        // A null item is dropped, but an exception inside parseItem reaches the
                        // outer catch and fails the whole page.
                        parseItem(drama, dramaUrl)?.apply {
                            list.add(this)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // malformed response body
            return FeedResult(
                request = request,
                listKey = request.listKey,
                isSuccess = false,
                error = ErrorResult(100001, ""),
                list = null,
                timestamp = System.currentTimeMillis()
            )
        }

        // has_more is read with optBoolean, so a missing key gives false; null
        // data makes hasMore true.
        return FeedResult(
            request = request,
            listKey = request.listKey,
            isSuccess = true,
            error = null,
            list = list,
            hasMore = json.data?.optBoolean("has_more") ?: true,
            timestamp = System.currentTimeMillis()
        )
    }

    private fun parseItem(item: JSONObject, requestUrl: String): ShortPlayItem? {
        val dramaItem: ShortPlayItem? = GsonProvider.instance.gson.fromJson(item.toString(), ShortPlayItem::class.java)
        // The drama@ label lets the inner apply reach the item, because there this refers to the
        // video_model JSONObject.
        dramaItem?.apply drama@{
            this.requestId = requestUrl

            val videoModel = item.optJSONObject("video_model")
            videoModel?.apply {
                val playerInfo = PlayerInfo()
                playerInfo.fromJson(this)
                playerInfo.status = this.optInt("status")
                playerInfo.message = this.optString("message")
                playerInfo.enableSsl = this.optBoolean("enable_ssl")
                playerInfo.videoId = this.optString("video_id")
                // A missing duration gives 0.0, and the double is narrowed to Float, e.g. 12.5
                // becomes 12.5f.
                playerInfo.videoDuration = this.optDouble("video_duration", 0.0).toFloat()
                playerInfo.mediaType = this.optString("media_type")
                playerInfo.fallbackApi = this.optString("fallback_api")
                playerInfo.keySeed = this.optString("key_seed")
                playerInfo.coverImage = this@drama.coverImage
                // playerInfo is assigned only when video_model is an object; otherwise it stays as
                // Gson left it.
                this@drama.playerInfo = playerInfo
            }
        }

        return dramaItem
    }
}
