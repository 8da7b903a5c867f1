/*
 * Builds feed-related HTTP requests, sends them through NetworkSender and returns either the
 * parsed ModelResult or a success flag. requestFeedList builds its query from the caller's values,
 * shared FeedRequestParams helpers and the list id prefix; the prefix also picks the endpoint and,
 * for one kind of list, the parser's data key. It then sends a GET, reports the outcome for the
 * main recommend list and records cold-launch feed timing. The per-list counter in requestCounts
 * goes up with each non-refresh feed request, and updateRequestCount can move it forward. The
 * other methods post single-cell actions, and most of them go through requestCellAction, which
 * adds cell_id and cell_type and reduces the reply to a Boolean.
 */
package com.evsaria.android.module.feed.repo.network

import android.annotation.SuppressLint
import android.os.SystemClock
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.HttpRequest
import com.ss.android.socialbase.basenetwork.HttpService
import com.ss.android.socialbase.basenetwork.model.HttpHeaderGroup
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.business_utils.network.NetworkSender
import com.evsaria.android.business_utils.parser.GsonParser
import com.evsaria.android.business_utils.parser.StringParser
import com.evsaria.android.coldlaunch.ColdLaunchMonitor
import com.evsaria.android.i_comment.ICommentService
import com.evsaria.android.i_supplayer.thread.utils.ThreadStrategyHelper
import com.evsaria.android.live.LivePluginHelper
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.module.feed.repo.constants.CommentUrlConstants
import com.evsaria.android.module.feed.repo.constants.FeedUrlConstants
import com.evsaria.android.module.feed.repo.parser.FeedCellParser
import com.evsaria.android.module.feed.repo.parser.FeedResponseParser
import com.evsaria.android.module.feed.repo.parser.StatsParser
import com.evsaria.android.utils.ChannelUtil
import com.evsaria.android.utils.GromoreLogger
import com.evsaria.android.utils.log.Logger
import java.util.HashMap

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object FeedNetworkClient {

    private val TAG = FeedNetworkClient::class.java.simpleName

    /**
     * Maps a list id to the next feed_count value to send for that list. A missing key counts as
     * 0. Only requestFeedList and updateRequestCount change it.
     */
    private val requestCounts = HashMap<String, Long>()
    private val cellCounts = mutableMapOf<String, Int>()

    /**
     * Parameters are added in layers: the caller's map first, then fixed values and helper values,
     * so a later put replaces a caller key of the same name. For example, a caller's api_version
     * becomes 5.2, or 1.3 for follow lists. A null isRefresh is treated the same as false.
     */
    fun requestFeedList(
        listId: String,
        direction: Int,
        cursor: Long,
        feedRequestParams: Map<String, String>?,
        isRefresh: Boolean? = false
    ): ModelResult<FeedResponse> {
        val params = HashMap<String, String>()

        // A null or empty caller map adds nothing.
        feedRequestParams?.let {
            if (it.isNotEmpty()) {
                params.putAll(it)
            }
        }

        val responseParser = FeedResponseParser()
        // This stays the main feed URL for tag_ lists and for any list id that no branch below
        // matches.
        var url: String = FeedUrlConstants.FEED_URL

        params["api_version"] = "5.2"

        // 请求参数中添加 list_id 相关参数
        FeedRequestParams.instance.addListIdParams(listId, params)

        FeedRequestParams.instance.addOptimizeFirstItemParam(params)

        // 添加 hashtag_request_type 相关参数
        FeedRequestParams.instance.addHashtagRequestType(listId, params)

        if (ChannelUtil.isLocalTest()) {
            FeedRequestParams.instance.addLocalTestAdParams(params)
        }

        when {
            // Branches are checked from top to bottom and only the first match applies. For
            // example, "moments_42" switches to the user feed URL and gets list type and user id
            // parameters, while "tag_x" keeps the default URL and only gets hashtag parameters.
            listId.startsWith("moments_") -> {
                url = FeedUrlConstants.FEED_USER_FEED
                FeedRequestParams.instance.addListTypeAndUserId(listId, params)
            }
            listId.startsWith("my_favorite") -> {
                url = FeedUrlConstants.FEED_FAVORITE_LIST
            }
            listId.startsWith("collection_album") -> {
                url = FeedUrlConstants.FEED_COLLECTION_ALBUM_LIST
                // The user id is parsed out of the list id, and the page size for these lists is
                // fixed at 20.
                params["user_id"] = ListIdUtil.getUserIdFromCollectionAlbumListId(listId)
                params["count"] = "20"
            }
            listId.startsWith("contributions_") -> {
                url = FeedUrlConstants.FEED_PUBLISH_LIST
                FeedRequestParams.instance.addListTypeAndUserId(listId, params)
            }
            listId.startsWith("tag_") -> {
                FeedRequestParams.instance.addHashtagParams(listId, params)
            }
            listId.startsWith("usercomments_") -> {
                url = CommentUrlConstants.GET_USER_COMMENT_LIST
                FeedRequestParams.instance.addListTypeAndUserId(listId, params)
                // Tells the parser which JSON key holds the list for user comment replies.
                responseParser.setDataKey("cell_comments")
            }
            ListIdUtil.isFollowFeed(listId) -> {
                url = FeedUrlConstants.FEED_FOLLOW_URL
                // Replaces the 5.2 value set earlier, so follow feeds send 1.3.
                params["api_version"] = "1.3"
                FeedRequestParams.instance.addOpenIdParam(params)
            }
            listId.startsWith("userwards_") -> {
                url = FeedUrlConstants.FEED_WARD_LIST
                FeedRequestParams.instance.addListTypeAndUserId(listId, params)
            }
            listId.startsWith("read_history") -> {
                url = FeedUrlConstants.FEED_HISTORY_URL
                FeedRequestParams.instance.addHistoryTypeParam(listId, params)
            }
            listId.startsWith("recommendUsers_") -> {
                url = FeedUrlConstants.GET_RECOMMEND_FOLLOW_USERS
            }
            listId.startsWith("related_video_items_") -> {
                url = FeedUrlConstants.GET_RELATED_VIDEO_ITEMS
            }
            listId.startsWith("usersupdate_page_") -> {
                url = FeedUrlConstants.FEED_PUBLISH_LIST
                FeedRequestParams.instance.addListTypeAndUserId(listId, params)
            }
        }

        // The check uses contains, so the extras apply to every URL that includes the feed URL
        // string, including the default URL kept for unmatched list ids.
        if (url.contains(FeedUrlConstants.FEED_URL)) {
            FeedRequestParams.instance.addAutoPlayParams(params)
            LivePluginHelper.applyParams(params)

            FeedRequestParams.instance.addFeedStatsParams(listId, params)
            FeedRequestParams.instance.addOpenIdParam(params)
            // The start time is set only while the monitor still reads 0, so the first qualifying
            // request sets it and later ones leave it alone.
            if (ColdLaunchMonitor.instance.getFeedStreamStart() == 0L) {
                ColdLaunchMonitor.instance.setFeedStreamStart(SystemClock.elapsedRealtime())
            }
        }

        ThreadStrategyHelper.applyParams(params)

        val responseHeaderGroup = HttpHeaderGroup()

        var httpRequest: HttpRequest? = null
        try {
            // A non-refresh request sends the current count (0 when absent) and stores count + 1.
            // A refresh sends 0 and leaves the counter unchanged. Example: three non-refresh calls
            // for list "a" send 0, 1 and 2, and leave 3 stored.
            var feedCount = if (isRefresh != true) {
                (requestCounts[listId] ?: 0L).also {
                    requestCounts[listId]  = it + 1
                }
            } else {
                0L
            }
            // These three keys are put last, so they replace any same-named keys from the caller
            // or the helpers.
            params["direction"] = direction.toString()
            params["cursor"] = cursor.toString()
            params["feed_count"] = feedCount.toString()

            httpRequest = HttpService.with(url).params(params)
            httpRequest!!.headerGroup(responseHeaderGroup)
        } catch (e: Exception) {
            Logger.e(TAG, "requestFeedList error", e)
        }

        // The same header group object is attached to the request and to the parser, so headers
        // from the response can be read through responseHeaderGroup after doGet returns.
        responseParser.setHttpHeaderGroup(responseHeaderGroup)
        val rsp = NetworkSender.doGet(responseParser, httpRequest)

        // Only the main recommend list is monitored. A null or failed result reports status 1,
        // with the URL, list id, direction, raw response, log id and exception message. A success
        // reports status 0 with no extras.
        if (ListIdUtil.isMainRecommendList(listId)) {
            if (rsp == null || !rsp.isSuccess()) {
                val extraInfo = mutableMapOf<String, Any?>()

                extraInfo["url"] = url
                extraInfo["listType"] = listId
                extraInfo["direction"] = direction.toString()
                extraInfo["result"] = responseParser.rawResponse
                // Only the first X-TT-LOGID header value is recorded, and only when at least one
                // is present.
                val headers = responseHeaderGroup.getHeaders("X-TT-LOGID")
                if (headers != null) {
                    if (headers.isNotEmpty()) {
                        val logid = headers[0]
                        extraInfo["logid"] = logid.value
                    }
                }

                val exp = rsp.exception
                extraInfo["exception"] = exp?.message
                MonitorHelper.monitorStatusRateExtra("super_feed_refresh_network", 1, extraInfo)
            } else {
                MonitorHelper.monitorStatusRateExtra("super_feed_refresh_network", 0, null)
            }
        }

        if (rsp?.isSuccess() == true) {
            // hasMore is true only when direction is exactly 1.
            val hasMore = direction == 1
            GromoreLogger.addCells(hasMore, rsp.data?.data, listId)
        }

        // Like the start time, the end time is set only once, and only for URLs that pass the same
        // contains check.
        if (url.contains(FeedUrlConstants.FEED_URL)) {
            if (ColdLaunchMonitor.instance.getFeedStreamEnd() == 0L) {
                ColdLaunchMonitor.instance.setFeedStreamEnd(SystemClock.elapsedRealtime())
            }
        }

        return rsp
    }

    /**
     * Only moves the counter forward. With 5 stored, a cursor of 3 leaves 5 and a cursor of 8
     * stores 8. With no entry, the cursor is stored as is.
     */
    fun updateRequestCount(cursor: Long, listId: String) {
        val requestCount = requestCounts[listId]
        if (requestCount != null && requestCount >= cursor) {
            return
        }
        requestCounts[listId] = cursor
    }

    /**
     * Picks the digg or undigg URL from isLike. For cellType 8, it also asks the comment service
     * and the cell service for extra values; when a service or a value is missing, the matching
     * key is left out.
     */
    fun postCellLike(
        cellType: Int,
        cellId: Long,
        isLike: Boolean,
        actionArea: Int,
        diggType: Int
    ): ModelResult<LikeInfo> {
        var httpRequest: HttpRequest?

        try {
            val url: String = if (isLike) {
                FeedUrlConstants.FEED_DIGG_CELL
            } else {
                FeedUrlConstants.FEED_UNDIGG_CELL
            }
            val params = HashMap<String, String>().apply {
                put("cell_id", cellId.toString())
                put("cell_type", cellType.toString())
                put("action_area", actionArea.toString())
                put("digg_type", diggType.toString())
                // 记录神评弹窗时间
                if (cellType == 8) {
                    ServiceManager.getService(ICommentService::class.java)?.getGuessGodDialogShowTime()?.let {
                        put("last_pop_god_time", it.toString())
                    }
                    val cell = ServiceManager.getService(IFeedCellService::class.java)?.getFeedCellFromMemoryCache(cellType, cellId)

                    // The cell may be null here; comment_is_god is added only when the helper
                    // returns true for its data.
                    if (FeedCellUtils.helper.isGodComment(cell?.data)) {
                        put("comment_is_god", "true")
                    }
                }
            }
            httpRequest = HttpService.with(url).params(params)
        } catch (e: Exception) {
            httpRequest = null
            Logger.e(TAG, "postCellLike error", e)
        }
        return NetworkSender.doPost(GsonParser(LikeInfo::class.java), httpRequest)
    }

    /**
     * Picks the bury or unbury URL from isDiss. diggType is sent under the bury_type key.
     */
    fun postCellDiss(cellType: Int, cellId: Long, isDiss: Boolean, actionArea: Int, diggType: Int): ModelResult<String> {
        var httpRequest: HttpRequest?

        try {
            val url: String = if (isDiss) {
                FeedUrlConstants.FEED_BURY_CELL
            } else {
                FeedUrlConstants.FEED_UNBURY_CELL
            }
            val params = HashMap<String, String>().apply {
                put("cell_id", cellId.toString())
                put("cell_type", cellType.toString())
                put("action_area", actionArea.toString())
                put("bury_type", diggType.toString())
            }
            httpRequest = HttpService.with(url).params(params)
        } catch (e: Exception) {
            httpRequest = null
            Logger.e(TAG, "postCellDiss error", e)
        }
        return NetworkSender.doPost(StringParser(), httpRequest)
    }

    fun postCellDigg(cellType: Int, cellId: Long, isDigg: Boolean): ModelResult<String> {
        var httpRequest: HttpRequest?

        try {
            val url: String = if (isDigg) {
                FeedUrlConstants.FEED_DIGG_ITEM
            } else {
                FeedUrlConstants.FEED_UNDIGG_ITEM
            }
            val params = HashMap<String, String>()
            // cellTypes 1, 23 and 17 send the id as item_id and cellType 8 sends it as comment_id.
            // Any other type sends no id at all. A build exception here is not logged.
            when (cellType) {
                1,
                23 ->
                    params["item_id"] = cellId.toString()
                8 ->
                    params["comment_id"] = cellId.toString()
                17 ->
                    params["item_id"] = cellId.toString()
            }
            httpRequest = HttpService.with(url).params(params)
        } catch (e: Exception) {
            httpRequest = null
        }
        return NetworkSender.doPost(StringParser(), httpRequest)
    }

    /**
     * An episodeId of -1, the default, means no episode_id parameter is sent.
     */
    fun requestFeedCell(cellType: Int, cellId: Long, episodeId: Long = -1L): ModelResult<AbsFeedCell> {
        val httpRequest: HttpRequest
        val responseHeaderGroup = HttpHeaderGroup()

        try {
            val params = HashMap<String, String>()
            params["cell_id"] = cellId.toString()
            params["cell_type"] = cellType.toString()
            if(episodeId != -1L) {
                params["episode_id"] = episodeId.toString()
            }
            httpRequest = HttpService.with(FeedUrlConstants.FEED_TAIL_CELL).params(params)
            httpRequest.headerGroup(responseHeaderGroup)
        } catch (e: Exception) {
            Logger.e(TAG, "requestFeedCell error", e)
            // If the request cannot be built, a data error is returned without sending anything.
            return ModelResult.getDataError()
        }
        val rsp = NetworkSender.doGet(FeedCellParser(), httpRequest)
        // On success, the first X-TT-LOGID header value is copied into the cell's requestId and
        // the cell is wrapped in a new success result. Otherwise the status code and description
        // are returned with no data.
        if (rsp.isSuccess() && rsp.data != null) {
            val feedCell = rsp.data as AbsFeedCell

            val headers = responseHeaderGroup.getHeaders("X-TT-LOGID")
            if (!headers.isNullOrEmpty()) {
                val logid = headers[0]
                feedCell.requestId = logid.value
            }

            return ModelResult.getSuccess(rsp.description, feedCell)
        }
        return ModelResult.getError(rsp.statusCode, rsp.description, null)
    }

    fun refreshItemCells(itemIds: Array<String>): ModelResult<List<StatsResponse>> {
        var httpRequest: HttpRequest?
        try {
            // Joins the ids with commas and no trailing comma, so ["1","2","3"] becomes "1,2,3".
            // An empty array still sends item_ids as an empty string.
            var items = StringBuffer()
            if (itemIds.isNotEmpty()) {
                for (i in itemIds.indices) {
                    items.append(itemIds[i])
                    if (i < itemIds.size - 1) {
                        items.append(",")
                    }
                }
            }
            val params = HashMap<String, String>()
            params["item_ids"] = items.toString()
            httpRequest = HttpService.with(FeedUrlConstants.FEED_ITEM_STATS).params(params)
        } catch (e: Exception) {
            httpRequest = null
            Logger.e(TAG, "refreshItemCell error", e)
        }
        return NetworkSender.doGet(StatsParser(), httpRequest)
    }

    /**
     * Success is judged by statusCode 0, not by isSuccess. The given itemId is returned as data in
     * both the success and the error result.
     */
    fun handleCellById(itemId: Long): ModelResult<Long> {
        var httpRequest: HttpRequest?
        try {
            val params = HashMap<String, String>()
            params["item_id"] = itemId.toString()
            httpRequest = HttpService.with(FeedUrlConstants.FEED_ITEM_DETAIL).params(params)
        } catch (e: Exception) {
            httpRequest = null
            Logger.e(TAG, "handleCellById error", e)
        }
        val rsp = NetworkSender.doPost(StringParser(), httpRequest)
        return if (rsp.statusCode == 0) {
            ModelResult.getSuccess(rsp.description, itemId)
        } else {
            ModelResult.getError(rsp.statusCode, rsp.description, itemId)
        }
    }

    fun postHashtagOperation(
        hashtagId: Long,
        itemId: Long,
        operationType: Int,
        reason: Int,
        moduleId: Long
    ): ModelResult<String> {
        // runCatching covers both building and sending the request, so an exception from either
        // step returns a network error result.
        return runCatching {
            val request = HttpService.with(FeedUrlConstants.FEED_HASHTAG_OPERATION)
                .params(
                    mapOf(
                        "hashtag_id" to hashtagId.toString(),
                        "item_id" to itemId.toString(),
                        "operation_type" to operationType.toString(),
                        "reason" to reason.toString(),
                        "module_id" to moduleId.toString()
                    )
                )
            NetworkSender.doPost(StringParser(), request)
        }.getOrDefault(ModelResult.getNetworkError())
    }

    fun postDislikeCell(cellType: Int, cellId: Long, optionId: Long, optionType: Int): Boolean {
        // The map is sized for its two entries, and the numbers are turned into strings by
        // concatenation.
        val params = HashMap<String, String>(2).apply {
            put("option_id", "" + optionId)
            put("option_type", "" + optionType)
        }
        return requestCellAction(FeedUrlConstants.FEED_DISLIKE_CELL, cellId, cellType, params)
    }

    fun favoriteItem(cellType: Int, cellId: Long): Boolean {
        return requestCellAction(FeedUrlConstants.FEED_FAVORITE_ITEM, cellId, cellType, null)
    }

    fun removeFavoriteItem(cellType: Int, cellId: Long): Boolean {
        return requestCellAction(FeedUrlConstants.FEED_UNFAVORITE_ITEM, cellId, cellType, null)
    }

    fun downloadItem(cellType: Int, cellId: Long): Boolean {
        return requestCellAction(FeedUrlConstants.FEED_DOWNLOAD_ITEM, cellId, cellType, null)
    }

    fun goDetail(cellType: Int, cellId: Long, scene: Int, enterFrom: String?): Boolean {
        // enter_from is left out when enterFrom is null; scene is always sent.
        val params = HashMap<String, String>().apply {
            put("scene", "$scene")
            enterFrom?.let {
                put("enter_from", it)
            }
        }
        return requestCellAction(FeedUrlConstants.FEED_GO_DETAIL, cellId, cellType, params)
    }

    fun shareItem(cellType: Int, cellId: Long): Boolean {
        return requestCellAction(FeedUrlConstants.FEED_SHARE_ITEM, cellId, cellType, null)
    }

    fun playVideo(cellType: Int, cellId: Long, duration: Long, isPlayEnd: Boolean, mediaDuration: Long, cell: AbsFeedCell?): Boolean {
        // If mediaDuration is positive, the play counts as finished only when duration /
        // mediaDuration >= 1 and isPlayEnd is true. Example: 30000 / 30000 with isPlayEnd true
        // gives true, while 29000 / 30000 gives false. If mediaDuration is 0 or negative,
        // isPlayEnd decides alone.
        val isPlayFinish = if (mediaDuration > 0) (duration.toDouble() / mediaDuration >= 1) && isPlayEnd else isPlayEnd
        val params = HashMap<String, String>().apply {
            put("duration", "$duration")
            put("video_duration", "$mediaDuration")
            put("play_status", isPlayFinish.toString())
            // author_id and hashtag_id are sent only when the helper returns a value greater than
            // 0; a null cell or missing author adds neither.
            FeedCellUtils.helper.getAuthorInfo(cell)?.id?.let {
                if (it > 0) {
                    put("author_id", "$it")
                }
            }
            FeedCellUtils.helper.getHashTagId(cell).let {
                if (it > 0) {
                    put("hashtag_id", "$it")
                }
            }
        }
        return requestCellAction(FeedUrlConstants.FEED_PLAY_VIDEO, cellId, cellType, params)
    }

    /** Wards (or stops warding) a cell; true when the server took it. */
    fun commitWard(cellType: Int, cellId: Long, isWard: Boolean): Boolean {
        val url = if (isWard) FeedUrlConstants.FEED_WARD_CELL else FeedUrlConstants.FEED_UNWARD_CELL
        return requestCellAction(url, cellId, cellType, null)
    }

    /**
     * Shared sender for cell actions. cell_id and cell_type are put first and the caller's map is
     * merged after, so a caller key with the same name replaces them. A null or empty map adds
     * nothing.
     */
    private fun requestCellAction(
        url: String,
        cellId: Long,
        cellType: Int,
        params: Map<String, String>?
    ): Boolean {
        var httpRequest: HttpRequest?
        try {
            val requestParams = HashMap<String, String>().apply {
                put("cell_id", "$cellId")
                put("cell_type", "" + cellType)
                params?.let {
                    if (it.isNotEmpty()) {
                        putAll(it)
                    }
                }
            }
            httpRequest = HttpService.with(url).params(requestParams)
        } catch (e: Exception) {
            // On a build failure, the null request is still passed to doPost, and the result
            // decides the return value.
            httpRequest = null
            Logger.e(TAG, "handleCellById error", e)
        }
        val rsp = NetworkSender.doPost(StringParser(), httpRequest)
        // Returns true only when a result comes back and reports success; a null result gives
        // false.
        return rsp?.isSuccess() ?: false
    }
}
