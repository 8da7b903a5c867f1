/*
 * Serves the recommend feed. It turns a PreloadRequest into FeedRequestParams, asks
 * RecommendFeedManager for a page and filters that page before the result callback runs. Filtering
 * removes repeated ids, drops items the strategy flags reject, passes the rest through
 * RecVideoDuplicateRemover and then checks them against feedCache. refresh replaces feedCache,
 * while loadMore and loadFeed skip ids it already holds and add the rest. The other overrides
 * forward host events and listener registrations to the manager. onRelease releases the manager
 * and empties feedCache.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import android.content.Context
import android.text.TextUtils
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.common.account.AccountService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequest
import com.bytedance.awemeopen.common.core.preload.strategy.DefaultCacheStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.DefaultPreloadStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.FirstPageStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.LowEndStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.NetworkStrategy
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.domain.base.callback.ListCallback
import com.bytedance.awemeopen.domain.feed.recommend.CachePolicy
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams
import com.bytedance.awemeopen.domain.feed.recommend.LabelInfo
import com.bytedance.awemeopen.domain.feed.recommend.RecommendFeedManager
import com.bytedance.awemeopen.domain.feed.recommend.SourceLabel
import com.bytedance.awemeopen.infra.base.log.AoLog

class RecFeedServiceImpl : PreloadRequestListener {
    companion object {
        /**
         * A null request yields a default FeedRequestParams from createEmpty. Otherwise each field
         * is copied across under the target's own name.
         */
        fun toRecFeedParams(t: PreloadRequest?): FeedRequestParams {
            return t?.let { params ->
                FeedRequestParams().apply {
                    groupId = params.enterFrom
                    categoryId = params.categoryId
                    ratio = params.ratio
                    cursor = params.cursor
                    searchId = params.enterHostGids
                    schema = params.schema
                    pageToken = params.enterClientParams
                    referer = params.referer
                    traceId = params.traceId
                    keyword = params.enterAid
                    tags = params.tags
                    title = params.liveRoomId
                    excludedIds = params.excludeIds
                    // The five flags only record whether a strategy of that type is in the list.
                    // With no strategies all five are false, and filterByVideoType then rejects
                    // every item.
                    enabled = params.strategies.any { it is DefaultCacheStrategy }
                    preload = params.strategies.any { it is NetworkStrategy }
                    autoPlay = params.strategies.any { it is FirstPageStrategy }
                    muted = params.strategies.any { it is LowEndStrategy }
                    fullScreen = params.strategies.any { it is DefaultPreloadStrategy }
                    type = params.type
                    pageSize = params.pullType
                    lang2 = params.requestFrom
                    count = params.count
                    offset = params.offset
                    limit = params.limit
                    pageIndex = params.requestSeq
                    // A null pageType stays null instead of becoming the text of null.
                    pageType = params.pageType?.toString()
                    entrance = params.entrance
                    sessionId = params.hostEnterFrom
                    // Without a location, labelInfo stays null. Otherwise latitude and longitude
                    // are copied into a new LabelInfo.
                    labelInfo = params.location?.let {
                        LabelInfo().apply {
                            latitude = it.latitude
                            longitude = it.longitude
                        }
                    }
                    source = params.source?.let {
                        SourceLabel().apply {
                            // A source whose sourceId is null still produces a SourceLabel, with
                            // an empty label.
                            label = it.sourceId ?: ""
                        }
                    }
                    extras = params.extras
                    // A missing config leaves cachePolicy null, and filterFunction then falls back
                    // to false and 0L.
                    cachePolicy = params.config?.let {
                        CachePolicy().apply {
                            isEnabled = it.enabled
                            expireMillis = it.expireTime
                        }
                    }
                    channel = params.channel
                    scene = params.scene
                }
            } ?: createEmpty()
        }

        private fun createEmpty(): FeedRequestParams {
            return FeedRequestParams()
        }
    }

    /**
     * Delegates to the shared RecVideoDuplicateRemover, the same instance filterFunction uses, so
     * both paths act on one record.
     */
    override fun filterAwemes(
        requestFrom: String,
        lang: String?,
        when2: String?,
        canDownload: Boolean,
        size: Long,
        originData: List<Aweme>,
    ): List<Aweme> {
        return RecVideoDuplicateRemover.instance.filterDuplicates(
            requestFrom,
            lang,
            when2,
            canDownload,
            size,
            originData
        )
    }

    /**
     * Forwards aid and imprId to markSeen on the shared remover that filterFunction consults.
     */
    override fun preload(aid: String, imprId: String) {
        RecVideoDuplicateRemover.instance.markSeen(aid, imprId)
    }

    /**
     * Lazily created on first use, so even a call to onRelease creates it if nothing ran before.
     */
    private val recFeedDomain by lazy { RecommendFeedManager() }

    /**
     * Shared state between pages: refresh replaces its contents, loadMore and loadFeed read and
     * extend it, and onRelease clears it.
     */
    private val feedCache = ShownItemSet()

    /**
     * Runs the steps in a fixed order. First removeRepeat, then filterByVideoType, then
     * filterDuplicates with lang2 or an empty value, the cache policy flag or false, and
     * expireMillis or 0L. Last comes the feedCache step chosen by needCache. FeedActionHandler is
     * fetched once for each call.
     */
    private val filterFunction: (List<Aweme>, FeedRequestParams, Boolean) -> List<Aweme> = { items, recFeedParams, needCache ->
        val accountService = ServiceManager2.instance.getService(FeedActionHandler::class.java)
        val distinctItems = items.removeRepeat()

        filterByVideoType(distinctItems, recFeedParams).let {
            // 去重
            val filter = RecVideoDuplicateRemover.instance.filterDuplicates(recFeedParams.lang2 ?: "", null, null, recFeedParams.cachePolicy?.isEnabled ?: false, recFeedParams.cachePolicy?.expireMillis ?: 0L, it)

            // needCache is true only from refresh, so a new first page resets the cache to exactly
            // the items returned.
            return@let if (needCache) {
                feedCache.replaceItems(filter)
                filter
            } else {
                // 跳过已在缓存中的视频（可下载的除外），其余追加到缓存
                val cacheCollection = feedCache.getItems()
                val list = mutableListOf<Aweme>()
                filter.forEach {
                    // The lookup goes through the whole cached list for each item. For example,
                    // with the cache holding ids a and b and a filtered page holding b and c, b is
                    // dropped unless canDownload(b) is true, and c is kept.
                    val i = cacheCollection.indexOfFirst { item ->
                        item.aid == it.aid
                    }
                    // Only the items kept here go to addItems, so a dropped item adds nothing to
                    // the cache.
                    if (i != -1 && !accountService.canDownload(it)) {
                        AoLog.info("RecFeedService", "filtered by load more renew", it.aid, it.desc, it.reportInfo.requestId, it.reportInfo.logId, it.createTime)
                    } else {
                        list.add(it)
                    }
                }
                feedCache.addItems(list)
                list
            }
        }
    }

    // 按视频 id 去重，保留首次出现的条目
    private fun List<Aweme>.removeRepeat(): List<Aweme> {
        // Ids are recorded even for skipped items. A null aid counts as an id too: for the ids a,
        // b, a, null, null, the result keeps a, b and the first null.
        val ids = mutableListOf<String?>()
        val result = mutableListOf<Aweme>()
        for (aweme in this) {
            if (!ids.contains(aweme.aid)) {
                result.add(aweme)
            }
            ids.add(aweme.aid)
        }
        return result
    }

    /**
     * An item is kept when at least one enabled flag matches its check: enabled with canFollow,
     * preload with canDigg, autoPlay with canCollect, muted with canShare, fullScreen with
     * canDownload. With only a NetworkStrategy, preload alone is true, so only items where canDigg
     * is true survive.
     */
    internal fun filterByVideoType(list: List<Aweme>, recFeedParams: FeedRequestParams): List<Aweme> {
        return list.filter { aweme: Aweme ->
            val accountService = ServiceManager2.instance.getService(FeedActionHandler::class.java)
            (recFeedParams.enabled && accountService.canFollow(aweme) || (
                    recFeedParams.preload && accountService.canDigg(aweme) || (
                            recFeedParams.autoPlay && accountService.canCollect(aweme) || ( recFeedParams.muted && accountService.canShare(aweme) || recFeedParams.fullScreen && accountService.canDownload(aweme)))
                    )).also {
                // Each rejected item is logged with its id, desc, request id, log id and create
                // time.
                if (!it) {
                    AoLog.info("RecFeedService", "filtered by video type", aweme.aid, aweme.desc, aweme.reportInfo.requestId, aweme.reportInfo.logId, aweme.createTime)
                }
            }
        }
    }

    /**
     * Uses requestFeed with needCache set to true, so the filtered page replaces feedCache before
     * the callback sees it.
     */
    override fun refresh(context: Context, originParams: PreloadRequest, callback: ListCallback<Aweme>) {
        val recFeedParams = toRecFeedParams(originParams)

        recFeedDomain.requestFeed(context, recFeedParams, {
            filterFunction(it, recFeedParams, true)
        }) { feeds, feedExtraInfo, exception ->
            if (feeds != null && exception == null) {
                // Here the open id comes from the author, and a feed without an author yields a
                // null hasRoom, so it is skipped.
                val liveImpression = feeds.mapNotNull { feed ->
                    val openId = feed.author?.openId
                    val liveId = feed.impressionInfo?.imprId
                    val hasRoom = feed.author?.hasRoom()
                    if (openId.isNullOrEmpty() || liveId == null || hasRoom == null) null
                    else LiveImpression(openId, liveId, hasRoom)
                }

                val chainParams = feedExtraInfo?.hostExtraInfo?.hostChainParams
                // The manager's scene changes only when extra info carries a non-empty chain
                // value. Otherwise the previous scene stays.
                if (feedExtraInfo != null && !TextUtils.isEmpty(chainParams)) {
                    recFeedDomain.scene = chainParams
                }
                // Impressions are stored before onSuccess, even when the list is empty.
                ServiceManager2.instance.getService(HistoryRepository::class.java).updateLiveImpressions(liveImpression)
                // The token refresh is started only when the extra info reports isEnabled as true.
                // A null extra info skips it.
                if (feedExtraInfo?.isEnabled() == true) {
                    val accountService = ServiceManager2.instance.getService(AccountService2::class.java)
                    accountService.silentRefreshHostAccessToken()
                }
                callback.onSuccess(feeds)
            } else {
                // Also reached when feeds is null without an exception, in which case onError
                // receives null.
                callback.onError(exception)
            }
        }
    }

    /**
     * Uses requestFeedCached with needCache set to false. Items already in feedCache are skipped
     * unless canDownload is true, and new ones are added. The callback handling matches refresh.
     */
    override fun loadMore(context: Context, originParams: PreloadRequest, callback: ListCallback<Aweme>) {
        val recFeedParams = toRecFeedParams(originParams)

        recFeedDomain.requestFeedCached(context, recFeedParams, {
            filterFunction(it, recFeedParams, false)
        }) { feeds, feedExtraInfo, exception ->
            if (feeds != null && exception == null) {
                val liveImpression = feeds.mapNotNull { feed ->
                    val openId = feed.author?.openId
                    val liveId = feed.impressionInfo?.imprId
                    val author = feed.author
                    if (openId.isNullOrEmpty() || liveId == null || author == null) null
                    else LiveImpression(openId, liveId, author.hasRoom())
                }

                val chainParams = feedExtraInfo?.hostExtraInfo?.hostChainParams
                if (feedExtraInfo != null && !TextUtils.isEmpty(chainParams)) {
                    recFeedDomain.scene = chainParams
                }
                ServiceManager2.instance.getService(HistoryRepository::class.java).updateLiveImpressions(liveImpression)
                if (feedExtraInfo?.isEnabled() == true) {
                    val accountService = ServiceManager2.instance.getService(AccountService2::class.java)
                    accountService.silentRefreshHostAccessToken()
                }
                callback.onSuccess(feeds)
            } else {
                callback.onError(exception)
            }
        }
    }

    /**
     * Same filtering and callback handling as loadMore, but the request goes through
     * requestFeedMerged.
     */
    override fun loadFeed(context: Context, originParams: PreloadRequest, callback: ListCallback<Aweme>) {
        val recFeedParams = toRecFeedParams(originParams)

        recFeedDomain.requestFeedMerged(context, recFeedParams, {
            filterFunction(it, recFeedParams, false)
        }) { feeds, feedExtraInfo, exception ->
            if (feeds != null && exception == null) {
                val liveImpression = feeds.mapNotNull { feed ->
                    val openId = feed.author?.openId
                    val liveId = feed.impressionInfo?.imprId
                    val author = feed.author
                    if (openId.isNullOrEmpty() || liveId == null || author == null) null
                    else LiveImpression(openId, liveId, author.hasRoom())
                }

                val chainParams = feedExtraInfo?.hostExtraInfo?.hostChainParams
                if (feedExtraInfo != null && !TextUtils.isEmpty(chainParams)) {
                    recFeedDomain.scene = chainParams
                }
                ServiceManager2.instance.getService(HistoryRepository::class.java).updateLiveImpressions(liveImpression)
                if (feedExtraInfo?.isEnabled() == true) {
                    val accountService = ServiceManager2.instance.getService(AccountService2::class.java)
                    accountService.silentRefreshHostAccessToken()
                }
                callback.onSuccess(feeds)
            } else {
                callback.onError(exception)
            }
        }
    }

    /**
     * The raw host data is passed to the manager unchanged.
     */
    override fun insert(hostRawData: String) {
        recFeedDomain.insert(hostRawData)
    }

    /**
     * The show, hide and dislike calls map to notifyStart, notifyFinish and notifyComplete, in
     * that order.
     */
    override fun showSideProfile() {
        recFeedDomain.notifyStart()
    }

    override fun hideSideProfile() {
        recFeedDomain.notifyFinish()
    }

    override fun dislike() {
        recFeedDomain.notifyComplete()
    }

    override fun updateCurrentData(hostRawData: String) {
        recFeedDomain.notifyUpdate(hostRawData)
    }

    /**
     * Registration is forwarded to the manager. Removing listeners is not offered here; onRelease
     * only calls release on the manager.
     */
    override fun setOnInsertHost(listener: (String) -> Unit) {
        recFeedDomain.addInsertListener(listener)
    }

    override fun setOnUpdateHost(listener: (String) -> Unit) {
        recFeedDomain.addUpdateListener(listener)
    }

    override fun setOnHostExit(listener: () -> Unit) {
        recFeedDomain.addFinishListener(listener)
    }

    override fun setOnRemoveHost(listener: () -> Unit) {
        recFeedDomain.addCompleteListener(listener)
    }

    override fun setEventReporter(listener: (String, Map<String, String>) -> Unit) {
        recFeedDomain.addEventListener(listener)
    }

    override fun setOnHostEnter(listener: () -> Unit) {
        recFeedDomain.addStartListener(listener)
    }

    /**
     * Clearing feedCache means the next loadMore or loadFeed has no earlier ids to skip until a
     * refresh fills the cache again.
     */
    override fun onRelease() {
        recFeedDomain.release()
        feedCache.clear()
    }
}
