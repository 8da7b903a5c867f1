/*
 * Builds query strings for three feed endpoints under one base URL, sends them through
 * AoNetFacade, parses the JSON body into a FeedItemList with Gson and wraps the outcome in an
 * ApiResult. fetchFeed and fetchSpecifiedItems both pass a FeedRequestParams to doFetchFeed, and
 * the two calls differ only in endpoint and one extra flag. fetchExternalCard takes its values as
 * separate arguments and goes to a third endpoint. Each path catches its own exceptions, reports
 * to FeedResultReporter, and returns the list and the error together rather than throwing.
 */
package com.bytedance.awemeopen.domain.feed.listen

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.bizmodels.feed.HostExtraInfo
import com.bytedance.awemeopen.domain.base.repo.ApiResult
import com.bytedance.awemeopen.domain.base.repo.BaseUrlHolder
import com.bytedance.awemeopen.domain.base.repo.FeedResultReporter
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.UrlBuilder2
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.net.AoNetFacade
import org.json.JSONObject

@SuppressLint("HardwareIds")
object FeedRepository {
    /**
     * Returns the singleton itself, so callers using instance and callers using FeedRepository
     * reach the same object.
     */
    val instance get() = this
    /**
     * Can be read from anywhere but reassigned only inside this object.
     */
    var TAG = "FeedRepository"
        private set
    /**
     * Read once when the object is first initialized, so a later change in BaseUrlHolder does not
     * reach the three endpoint URLs below.
     */
    private val hostUrl = BaseUrlHolder.getBaseUrl()

    private val feedUrl = hostUrl + "/aweme/open/export_sdk/feed"
    private val specifiedItemsUrl = hostUrl + "/aweme/open/export_sdk/specified/items"
    private val externalCardUrl = hostUrl + "/aweme/open/export_sdk/external/card"
 
    /**
     * Returns null when the params carry no labelInfo; otherwise copies its latitude and longitude
     * into a new GeoLocation. doFetchFeed skips location sorting when the result is null.
     */
    private fun buildLocation(params: FeedRequestParams): GeoLocation? {
        return params.labelInfo?.let {
            GeoLocation().apply {
                latitude = it.latitude
                longitude = it.longitude
            }
        }
    }

    /**
     * Wraps the source's label in a FeedSource, or returns null when there is no source. A
     * non-null result makes doFetchFeed choose the poi sort strategy over location.
     */
    private fun buildPoi(params: FeedRequestParams): FeedSource? {
        return params.source?.let {
            FeedSource().apply {
                source = it.label
            }
        }
    }

    /**
     * Delegates to doFetchFeed with isSpecifiedRequest false, so the request goes to the regular
     * feed endpoint.
     */
    fun fetchFeed(
        context: Context,
        params: FeedRequestParams,
        needPersonalRecommend: Boolean,
        hostChainParams: String?):
            ApiResult<FeedItemList> {
        return doFetchFeed(
            false,
            params,
            needPersonalRecommend,
            hostChainParams
        )
    }

    /**
     * Same as fetchFeed, except that doFetchFeed picks the specified-items endpoint and adds
     * ao_op_feed_type=specified.
     */
    fun fetchSpecifiedItems(
        context: Context,
        params: FeedRequestParams,
        needPersonalRecommend: Boolean,
        hostChainParams: String?): ApiResult<FeedItemList> {
        return doFetchFeed(
            true,
            params,
            needPersonalRecommend,
            hostChainParams
        )
    }

    /**
     * Builds an ordered query map, sends it with two custom headers, then parses and
     * post-processes the body, and reports before returning. Network failures and thrown
     * exceptions end up in the returned ApiResult's error and are never thrown to the caller.
     */
    private fun doFetchFeed(
        isSpecifiedRequest: Boolean,
        params: FeedRequestParams,
        needPersonalRecommend: Boolean,
        hostChainParams: String?
    ): ApiResult<FeedItemList> {
        // All request fields are copied to locals first because the name params is reused for the
        // query map below, after which the FeedRequestParams can no longer be reached.
        val groupId = params.groupId
        val parent_gid = params.categoryId
        val impr_count = params.pageIndex
        val aweme_id = params.keyword
        val extras = params.extras
        val aweme_ids = params.tags
        val live_room_id = params.title
        val entry_live_room_ids = params.excludedIds
        var isPreload = params.preload
        val type = params.type
        val pull_type = params.pageSize
        val requestFrom = params.lang2
        val min_musc = params.offset
        val max_musc = params.limit
        val count = params.count
        val volume = params.ratio
        val location = buildLocation(params)
        val poi = buildPoi(params)
        val scene = params.scene
        val cursor = params.cursor

        val host_gids = params.searchId
        val schema = params.schema
        val host_client_local_params = params.pageToken

        var referer = params.referer
        val hostListTraceId = params.traceId
        val pageType = params.pageType
        val pico_vr_inner_scene = params.entrance
        // A missing sessionId becomes an empty string, so host_enter_from is sent on every
        // request.
        val host_enter_from_v2 = params.sessionId ?: ""

        // LinkedHashMap keeps insertion order, and reassigning a key replaces its value but keeps
        // its first position.
        val params = LinkedHashMap<String, Any?>()
        var feedItemList: FeedItemList? = null
        var ex: Exception? = null
        var hostLogId: String? = null
        var resBody: String? = null

        try {
            val device_id = AoEnvironment.hostAppName
            // device_id is filled from the host app name and left out when that name is null or
            // empty.
            if (!TextUtils.isEmpty(device_id)) params["device_id"] = device_id
            if (groupId != null) params["ao_enter_from"] = groupId
            if (scene != null) params["ao_content_scene"] = scene
            if (parent_gid != null) params["ao_enter_root_gid"] = parent_gid
            impr_count?.let { params["ao_impr_count"] = it.toInt() }
            if (aweme_id != null) params["aweme_id"] = aweme_id
            params["host_enter_from"] = host_enter_from_v2
            // Joins the tags with commas and no trailing separator, e.g. ["7","8","9"] becomes
            // "7,8,9"; an empty list sends an empty string.
            if (aweme_ids != null) {
                var aweme_ids_res = ""
                aweme_ids.forEachIndexed { index, element ->
                    aweme_ids_res += element
                    if (index != aweme_ids.size - 1) {
                        aweme_ids_res += ","
                    }
                }
                params["aweme_ids"] = aweme_ids_res
            }
            if (cursor != null) params["aweme_ids"] = cursor
            if (host_gids != null) params["host_gids"] = host_gids
            if (live_room_id != null) params["live_room_id"] = live_room_id
            if (entry_live_room_ids != null) {
                var entry_live_room_ids_res = ""
                entry_live_room_ids.forEachIndexed { index, element ->
                    entry_live_room_ids_res += element
                    if (index != entry_live_room_ids.size - 1) {
                        entry_live_room_ids_res += ","
                    }
                }
                params["live_room_ids"] = entry_live_room_ids_res
            }
            // Preload requests send filter_live_cell=false, and all other requests send true.
            params["filter_live_cell"] = !isPreload
            type?.let { params["type"] = it.toInt() }
            if (pull_type != null) params["pull_type"] = pull_type
            if (requestFrom != null) params["ao_request_from"] = requestFrom
            if (count != null) params["count"] = count
            if (min_musc != null) params["min_cursor"] = min_musc
            if (max_musc != null) params["max_cursor"] = max_musc
            if (volume != null) params["volume"] = volume
            if (pageType != null) params["ao_op_feed_scene"] = pageType
            if (pico_vr_inner_scene != null) params["pico_vr_inner_scene"] = pico_vr_inner_scene
            // Poi wins over location: when both exist, only the poi strategy and its source are
            // sent, and latitude and longitude are omitted.
            if (poi != null) {
                params["ao_op_enhance_sort_strategy"] = "poi"
                params["ao_op_carpoi_list"] = poi.source
            } else if (location != null) {
                params["ao_op_enhance_sort_strategy"] = "location"
                params["latitude"] = location.latitude
                params["longitude"] = location.longitude
            }
            // The flag is sent as the string "1" or "0", not as a boolean.
            if (needPersonalRecommend) {
                params["need_personal_recommend"] = "1"
            } else {
                params["need_personal_recommend"] = "0"
            }
            // Extras can overwrite any key set above, but scene and, for specified requests,
            // ao_op_feed_type are written again after them, so those keys keep this method's
            // values.
            extras?.forEach { (key, value) -> params[key] = value }
            if (scene != null) params["ao_content_scene"] = scene
            var finalUrl = feedUrl
            if (isSpecifiedRequest) { // 请求指定视频
                finalUrl = specifiedItemsUrl
                params["ao_op_feed_type"] = "specified"
            }
            val url = UrlBuilder2.buildUrlWithParams(finalUrl, params)
            var customerParams = JSONObject()
            // host_client_local_params is always present (empty when absent), while
            // host_chain_params is added only when the caller supplied one. This JSON becomes the
            // ao-host-custom-params header, and the referer, or an empty string, goes in
            // ao-host-client-params.
            customerParams.put("host_client_local_params", host_client_local_params ?: "")
            hostChainParams?.let { customerParams.put("host_chain_params", hostChainParams) }
            val response = AoNetFacade.requestResponse(
                url,
                mapOf<String, String>()
                    .plus(Pair("ao-host-custom-params", customerParams.toString()))
                    .plus(Pair("ao-host-client-params", referer ?: ""))
            )
            val netEx = response.throwable
            // Taken before the success check so that both the failure message and the report can
            // carry a log id.
            hostLogId = response.getLogId()
            if (response.isSuccessful()) {
                resBody = response.stringBody()
                feedItemList = GsonHolder.gson3.fromJson(resBody,
                    FeedItemList::class.java)
                // This local shadows the hostChainParams argument and holds the value Gson mapped
                // from the response.
                val hostChainParams = feedItemList?.extraInfo?.hostExtraInfo?.hostChainParams
                // When Gson left hostChainParams null, the raw body is read again through
                // extra_info, ao_host_extra_info and host_chain_params, each nested as a JSON
                // string. A missing key makes getString throw, and the empty catch swallows it, so
                // the parsed list is still returned. The value is stored only if the list already
                // has an extraInfo object.
                if (hostChainParams == null) {
                    try {
                        var extraInfo = JSONObject(resBody).getString("extra_info")
                        if (!TextUtils.isEmpty(extraInfo)) {
                            var aoHostExtraInfo = JSONObject(extraInfo).getString("ao_host_extra_info")
                            var chainParams = JSONObject(aoHostExtraInfo).getString("host_chain_params")
                            feedItemList?.extraInfo?.hostExtraInfo = HostExtraInfo().apply {
                                this.hostChainParams = chainParams
                            }
                        }
                    } catch (e: Exception) {}
                }
                // Reorders the returned awemes to follow the comma-separated trace ids from the
                // host. For the trace id at position i, matching items are inserted at index i, or
                // appended when i is past the current end. Example: ids "x,a,b" with items [b, a]:
                // x matches nothing; a has index 1 > size 0, so it is appended; b has index 2 >
                // size 1, so it is appended, giving [a, b].
                val awemeList = mutableListOf<Aweme>()
                hostListTraceId?.split(",")?.forEachIndexed { index, traceId ->
                    feedItemList?.awemeList?.forEach {
                        // Items with an empty traceId never match.
                        if (it.traceId.isNotEmpty() && TextUtils.equals(it.traceId, traceId)) {
                            if (index > awemeList.size) {
                                awemeList.add(it)
                            } else {
                                awemeList.add(index, it)
                            }
                        }
                    }
                }
                // The list is replaced only when at least one item matched, so the server order
                // stays when there are no trace ids or no matches. When the list is replaced,
                // items whose trace id is not in the host list are left out.
                if (awemeList.isNotEmpty() && feedItemList != null) {
                    feedItemList.awemeList = awemeList
                }
            } else {
                // A transport throwable is converted; otherwise a RuntimeException records the
                // HTTP code and log id.
                ex = if (netEx != null) {
                    netEx.toException()
                } else {
                    RuntimeException("code=${response.code}, logId=${hostLogId}")
                }
            }
        } catch (e: Exception) {
            // Catches failures from URL building, parsing and reordering alike. If parsing had
            // already succeeded, the result carries both the list and this error.
            ex = e
        }
        // The impression id from the parsed body takes priority over the response's log id.
        val logId = feedItemList?.logPb?.imprId ?: hostLogId
        // Reporting runs on success and failure alike; the raw body is null when the request did
        // not succeed.
        FeedResultReporter.report(feedItemList, ex, pull_type, logId, resBody)
        return ApiResult(feedItemList, ex)
    }

    /**
     * Builds the external-card request from separate arguments and sends it without custom
     * headers. It skips the host-chain fallback parsing and the trace-id reordering, but reports
     * and returns the same way as doFetchFeed.
     */
    fun fetchExternalCard(
        context: Context,
        groupId: String?,
        enter_root_gid: String?,
        impr_count: Int?,
        aweme_id: String?,
        aweme_ids: List<String>?,
        live_room_id: String?,
        entry_live_room_ids: List<String>?,
        disable_live_filter: Boolean,
        cellType: Int?,
        pull_type: Int?,
        request_from: String?,
        count: Int?,
        min_musc: Int?,
        max_musc: Int?,
        volume: Double?,
        location: GeoLocation?,
        poi: FeedSource?,
        host_enter_from: String?,
        extras: Map<String, String>?,
        needPersonalRecommend: Boolean,
        screen: String?,
        scene: String?
    ): ApiResult<FeedItemList> {
        val params = LinkedHashMap<String, Any?>()
        var feedItemList: FeedItemList? = null
        var ex: Exception? = null
        var hostLogId: String? = null
        var respBody: String? = null
        try {
            val device_id = AoEnvironment.hostAppName
            if (!TextUtils.isEmpty(device_id)) params["device_id"] = device_id
            if (groupId != null) params["ao_enter_from"] = groupId
            if (enter_root_gid != null) params["ao_enter_root_gid"] = enter_root_gid
            if (impr_count != null) params["ao_impr_count"] = impr_count
            if (aweme_id != null) params["aweme_id"] = aweme_id
            // A null host_enter_from still sends the key, with an empty value.
            params["host_enter_from"] = host_enter_from ?: ""
            if (aweme_ids != null) {
                var aweme_ids_res = ""
                aweme_ids.forEachIndexed { index, element ->
                    aweme_ids_res += element
                    if (index != aweme_ids.size - 1) {
                        aweme_ids_res += ","
                    }
                }
                params["aweme_ids"] = aweme_ids_res
            }
            if (live_room_id != null) params["live_room_id"] = live_room_id
            if (entry_live_room_ids != null) {
                var entry_live_room_ids_res = ""
                entry_live_room_ids.forEachIndexed { index, element ->
                    entry_live_room_ids_res += element
                    if (index != entry_live_room_ids.size - 1) {
                        entry_live_room_ids_res += ","
                    }
                }
                params["live_room_ids"] = entry_live_room_ids_res
            }
            // The flag is inverted: disable_live_filter true sends filter_live_cell=false.
            params.put("filter_live_cell", !disable_live_filter)
            cellType?.let { params["type"] = it }
            if (pull_type != null) params["pull_type"] = pull_type
            if (request_from != null) params["ao_request_from"] = request_from
            if (count != null) params["count"] = count
            if (min_musc != null) params["min_cursor"] = min_musc
            if (max_musc != null) params["max_cursor"] = max_musc
            if (volume != null) params["volume"] = volume
            if (poi != null) {
                params["ao_op_enhance_sort_strategy"] = "poi"
                params["ao_op_carpoi_list"] = poi.source
            } else if (location != null) {
                params["ao_op_enhance_sort_strategy"] = "location"
                params["latitude"] = location.latitude
                params["longitude"] = location.longitude
            }
            if (needPersonalRecommend) {
                params["need_personal_recommend"] = "1"
            } else {
                params["need_personal_recommend"] = "0"
            }
            // The screen value goes under a hyphenated key.
            if (screen != null) params["ao-op-feed-screen"] = screen
            if (scene != null) params["ao_content_scene"] = scene

            // Here extras are applied last, so they can override every key above, including
            // ao_content_scene.
            extras?.forEach { (key, value) -> params[key] = value }
            val url = UrlBuilder2.buildUrlWithParams(externalCardUrl, params)
            // Only the URL is passed, so no ao-host custom headers are sent.
            val response = AoNetFacade.requestResponse(url)
            hostLogId = response.getLogId()
            val netEx = response.throwable
            if (response.isSuccessful()) {
                respBody = response.stringBody()
                feedItemList = GsonHolder.gson3.fromJson(respBody,
                    FeedItemList::class.java)
            } else {
                ex = if (netEx != null) {
                    netEx.toException()
                } else {
                    RuntimeException("code=${response.code}, logId=${hostLogId}")
                }
            }
        } catch (e: Exception) {
            ex = e
        }
        // Uses the same log id priority and reporting as doFetchFeed.
        val logId = feedItemList?.logPb?.imprId ?: hostLogId
        FeedResultReporter.report(feedItemList, ex, pull_type, logId, respBody)
        return ApiResult(feedItemList, ex)
    }
}
