/*
 * Fetches a chosen set of feed items in one blocking request and passes the outcome to a
 * FeedCallback. fetch forwards to requestFeed, which builds query parameters, sends two JSON
 * strings along with the URL, parses the body with Gson and can narrow and reorder the items by
 * orderedAids. Every outcome, exceptions included, ends in dispatchResult, where ApiResult picks
 * onSuccess or onError.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedResponse2
import com.bytedance.awemeopen.domain.base.callback.FeedCallback
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import com.bytedance.awemeopen.infra.base.task.AoPool
import org.json.JSONObject

/**
 * callbackOnUiThread only controls how the finished result reaches dispatchResult; the network
 * call itself runs on whichever thread calls fetch.
 */
class SpecifiedFeedFetcher(private val callbackOnUiThread: Boolean) {
    /**
     * The base URL is read once, when the instance is constructed.
     */
    private val specifiedItemsUrl = "${BaseUrlHolder.getBaseUrl()}/aweme/open/export_sdk/specified/items"

    companion object {
        /**
         * Joins ids with commas and skips empty ones, so ["7", "", "9"] gives "7,9"; an empty or
         * all-empty list gives an empty string.
         */
        fun joinIds(param: List<String>): String {
            var joinedString = ""
            for (id in param) {
                if (id.isEmpty()) {
                    continue
                }
                if (joinedString.isNotEmpty()) {
                    joinedString += ","
                }
                joinedString += id
            }
            return joinedString
        }

        fun joinAwemeIds(param: List<Aweme>): String {
            // Unlike joinIds, empty aids are kept, so an empty one leaves an extra comma.
            return param.joinToString(separator = ",") { it.aid }
        }
    }

    /**
     * All arguments pass straight through to requestFeed, and this call blocks until the response
     * has been read.
     */
    fun fetch(
        aidParam: List<String>,
        awemeIds: String? = null,
        hostGids: String? = null,
        gidParam: List<String>,
        localParams: String? = null,
        extraParams: Map<String, String?>? = null,
        orderedAids: String? = null,
        contentScene: String? = null,
        enterFrom: String? = null,
        callback: FeedCallback?
    ) {
        requestFeed(aidParam, awemeIds, hostGids, gidParam, localParams, extraParams, orderedAids, contentScene, enterFrom, callback)
    }

    private fun requestFeed(
        aids: List<String>,
        awemeIds: String?,
        hostGids: String?,
        gids: List<String>,
        localParams: String?,
        extraParams: Map<String, String?>?,
        orderedAids: String?,
        contentScene: String?,
        enterFrom: String?,
        callback: FeedCallback?
        ) {
        var result: FeedResponse2? = null
        var exception: Exception? = null

        try {
            val requestParams = mutableMapOf<String, String>()
            // The value of hostAppName is sent as device_id, and only when it is non-empty.
            val deviceId = AoEnvironment.hostAppName
            if (!TextUtils.isEmpty(deviceId)) {
                requestParams["device_id"] = deviceId
            }
            if (aids.isNotEmpty()) {
                // Ids joined from the lists are written first, so non-empty awemeIds or hostGids
                // strings below replace them: aids ["1","2"] with awemeIds "5" sends aweme_ids=5.
                requestParams["aweme_ids"] = joinIds(aids)
            }
            if (gids.isNotEmpty()) {
                requestParams["host_gids"] = joinIds(gids)
            }
            if (!awemeIds.isNullOrEmpty()) {
                requestParams["aweme_ids"] = awemeIds
            }
            if (!hostGids.isNullOrEmpty()) {
                requestParams["host_gids"] = hostGids
            }
            if (!enterFrom.isNullOrEmpty()) {
                requestParams["host_enter_from"] = enterFrom
            }
            // This overwrites the previous step, so host_enter_from is always sent, and is empty
            // when enterFrom is null.
            requestParams["host_enter_from"] = enterFrom ?: ""
            if (!contentScene.isNullOrEmpty()) {
                requestParams["ao_content_scene"] = contentScene
            }

            requestParams["ao_op_feed_type"] = "specified"

            val url = UrlBuilder2.buildUrlWithParams(specifiedItemsUrl, requestParams)

            val extraParamsStr = JSONObject()
            // JSONObject.put with a null value removes the key, so null entries are left out of
            // the client params.
            extraParams?.apply {
                for ((key, value) in this) {
                    extraParamsStr.put(key, value)
                }
            }
            // Besides the URL, two JSON strings are passed: localParams under
            // host_client_local_params (empty when null) and the extra params object.
            val respBody = AoNetFacade.requestString(
                url,
                mapOf(
                    "ao-host-custom-params" to JSONObject().also {
                        it.put("host_client_local_params", localParams ?: "")
                    }.toString(),
                    "ao-host-client-params" to extraParamsStr.toString()
                )
            )
            if (respBody != null) {
                // A malformed body throws here, and the catch below reports it while result stays
                // null.
                result = GsonHolder.getGson3().fromJson(respBody, FeedResponse2::class.java)
                result?.awemeList?.forEach {
                    // Copies the open id from authorityStatus onto the author, or an empty string
                    // when it is absent; items without an author are left alone.
                    it.author?.openId = it.authorityStatus.openId ?: ""
                }
                val willCheckAwemeIds = mutableListOf<Aweme>()
                // keep only the items named in orderedAids, in that order
                kotlin.run {
                    // For each id in order, every item with that aid is appended: items with aids
                    // 1, 2, 3 and orderedAids "3,1" become [3, 1]. Unlisted items drop out, and a
                    // repeated id repeats its items.
                    orderedAids?.splitToSequence(",")?.forEach { id ->
                        result?.awemeList?.forEach awemeLoop@{ aweme ->
                            if (aweme.aid.isEmpty()) {
                                return@awemeLoop
                            }
                            if (TextUtils.equals(aweme.aid, id)) {
                                willCheckAwemeIds.add(aweme)
                            }
                        }
                    }
                }
                // If orderedAids is null or matches nothing, the parsed list is kept unchanged.
                if (willCheckAwemeIds.isNotEmpty()) {
                    result?.awemeList = willCheckAwemeIds
                }
            } else {
                exception = Exception("fetchFeed but got empty body result")
            }
        } catch (e: Exception) {
            // Any exception from building, sending or parsing is kept and delivered through the
            // same dispatch path.
            exception = e
        }
        // Dispatch runs inline on the calling thread unless callbackOnUiThread is set, in which
        // case it is posted through AoPool.postFront.
        if (callbackOnUiThread) {
            AoPool.postFront {
                dispatchResult(result, exception, callback)
            }
        } else {
            dispatchResult(result, exception, callback)
        }
    }

    private fun dispatchResult(result: FeedResponse2?, throwable: Exception?, callback: FeedCallback?) {
        // ApiResult chooses between the success lambda and the error lambda, and the error lambda
        // also receives an error code.
        ApiResult(result, throwable).onResult({ response ->
            run {
                // A null awemeList becomes an empty list, and each item gets the response-level
                // feedInfo before onSuccess receives the list and the cursor.
                val tobeCheckAwemeList = response.awemeList ?: ArrayList()
                tobeCheckAwemeList.forEach {
                    it.feedInfo = response.feedInfo
                }
                callback?.onSuccess(tobeCheckAwemeList, result?.cursor)
            }
        }) { throwable2, errorCode ->
            callback?.onError(throwable2, errorCode)
        }
    }
}
