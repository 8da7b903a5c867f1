/*
 * Loads the recommend feed and turns each batch of Aweme into FeedItemState lists for the pager
 * callbacks. requestData is used for the first page, and bindLoadMoreCallback is used for later
 * pages. A first page is taken from PackageFirstFeedLoader's cache when that cache can serve it.
 * Otherwise it falls back to a network request through PreloadRequestListener, or through
 * FeedLoader in teenager mode. In custom load-more mode, host-supplied aid lists drive paging, and
 * pages are trimmed so the feed never exceeds specifiedLoadMoreMaxCount. Every successful batch is
 * also handed to the page status controller for preloading, and a successful first page clears the
 * entry aid and live room id.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.PackageFirstFeedLoader
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.AppInfo2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedRequestFrom
import com.bytedance.awemeopen.common.core.preload.request.PreloadConfig
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequest
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.feed2.FeedLoader
import com.bytedance.awemeopen.common.feed2.FeedLoaderConfig
import com.bytedance.awemeopen.domain.base.callback.ListCallback
import com.bytedance.awemeopen.domain.base.callback.PagedListCallback
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import kotlin.math.min

/**
 * 负责数据请求，暂存数据管理
 *
 */

class AosRecomendFeedViewModel : FeedPagerListViewModel() {

    /**
     * Shared by every request. reportEnterFrom pre-increments it and reports the new value, and
     * each PreloadRequest copies whatever value it holds when built. A request not preceded by
     * reportEnterFrom, such as requestLoadMoreFeed, carries the previous value.
     */
    private var requestSeq = 0

    /**
     * Total cap on items in custom load-more mode. It is read once, on first use, from the
     * FEED_CONFIG settings object, and it falls back to DEFAULT_LOAD_MORE_COUNT when the settings
     * or key are missing.
     */
    private val specifiedLoadMoreMaxCount: Int by lazy {
        SettingsManager.getSettings2(FEED_CONFIG)?.optInt(SPECIFIED_LOAD_MORE_COUNT, DEFAULT_LOAD_MORE_COUNT) ?: DEFAULT_LOAD_MORE_COUNT
    }

    // 加载更多页码
    var loadMorePage = 0

    /**
     * Used both for page-enter reports and as the key passed with preloaded items in
     * onLoadMoreSuccess.
     */
    override fun getPageKey(): String = getFeedType()

    /**
     * Copies only the host cover fields of the page config into a HostCoverParam.
     */
    override fun getPageConfig(): HostCoverParam = getPageConfig2().run {
            HostCoverParam(hostCoverUrl, hostCoverWidth, hostCoverHeight, excludedHeight, doubleBallLoadingDelay)
        }

    /**
     * First-page entry point; every first-page decision is made in loadFeedWithPreload.
     */
    override fun requestData(callback: LoadMoreCallback<FeedItemState>, includeStartAweme: Boolean) {
        loadFeedWithPreload(callback, includeStartAweme)
    }

    /**
     * Custom mode registers one value callback, keyed by loadMorePage's value at bind time. An
     * empty value with posttask true reports onError(null). An empty value with posttask false
     * delivers an empty list with hasMore false. A non-empty value becomes the enterAids of a page
     * request, with posttask used as hasMore. Outside custom mode, a single standard load-more
     * request is made.
     */
    override fun bindLoadMoreCallback(callback: PageCallback<FeedItemState>) {
        if (getPageConfig2().needCustomLoadMore) {
            AosExtConfig.instance.registerValueCallback(loadMorePage, object : AosConfigService.KeyValueCallback {
                override fun onValueChanged(value: String, posttask: Boolean) {
                    if (value.isNullOrEmpty()) {
                        if (posttask) callback.onError(null) else callback.onData(arrayListOf(), posttask)
                    } else {
                        requestRefreshPage(value, callback, posttask)
                    }
                }
            })
        } else {
            loadMoreFeed(null, callback)
        }
    }

    /**
     * Refresh callbacks are ignored; pages reach the pager only through requestData and
     * bindLoadMoreCallback.
     */
    override fun bindRefreshCallback(callback: DataCallback<FeedItemState>) {

    }

    private fun loadFeedWithPreload(
        callback: LoadMoreCallback<FeedItemState>,
        includeStartAweme: Boolean
    ) {
        var enterAid: String? = this.getEnterAid2()
        var enterHostGid: String? = null
        var enterLocalParams: String? = null
        var enterClientParams: String? = null
        var enterAids: String? = null
        var enterHostGids: String? = null
        var enterVideoSequence: String? = null
        // Without the start aweme, only enterAid, read above, is carried, and every other entry
        // parameter stays null.
        if (includeStartAweme) {
            enterAid = this.getEnterAid2()
            enterHostGid = this.getEnterHostGid()
            enterLocalParams = getEnterHostLocalParams()
            enterClientParams = getEnterHostClientParams()
            enterAids = getEnterAids()
            enterHostGids = this.getEnterHostGids()
            enterVideoSequence = getEnterHostVideoSequence()
        }
        val roomId = getLiveRoomId()
        // Custom mode accepts the cache only when it returns exactly one item per listed aid. For
        // example, enterAids "a,b,c" gives size 3, so 2 cached items fall back to the network.
        // With no enterAids, size is 0, so every result, empty or not, falls back.
        if (getPageConfig2().needCustomLoadMore) {
            val startTime = SystemClock.elapsedRealtime()
            var size = 0
            if (!enterAids.isNullOrEmpty()) {
                size = enterAids!!.split(",").size
            }
            PackageFirstFeedLoader.loadPackageFirst(enterAid, enterAids, enterHostGids, enterHostGid, enterLocalParams,
                    enterClientParams, enterVideoSequence, getContentScene(), AosPreloadCacheStragy.ONLY_NEED_SPECIFIED_AIDS_IN_CACHE, buildPreloadConfig()) { awemes ->
                if (awemes.isEmpty() || awemes.size != size) {
                    requestLoadMoreFeed(callback, enterAid, enterAids, enterHostGids, enterHostGid, enterLocalParams, enterClientParams, enterVideoSequence)
                } else {
                    AosEventReporter.reportLiveEnter(true, pullType, enterAid ?: "", roomId ?: "",
                            SystemClock.elapsedRealtime() - startTime, awemes.size)
                    resetFeed()
                    deliverFeedItems(awemes, callback)
                }
            }
            // Keeps the custom path from also running the standard path below.
            return
        }
        // A live room id skips the cache and goes straight to the network; the callback is wrapped
        // in CallbackDelegate.
        if (!roomId.isNullOrEmpty()) { // 直通
            requestFeedPage(CallbackDelegate(callback),
                    enterAid, enterAids, enterHostGids, enterHostGid, enterLocalParams, enterClientParams, enterVideoSequence)
        } else {
            val startTime = SystemClock.elapsedRealtime()
            // The default cache strategy accepts any non-empty cached result, whatever its size;
            // only an empty result triggers a network request.
            PackageFirstFeedLoader.loadPackageFirst(
                    enterAid, enterAids, enterHostGids, enterHostGid, enterLocalParams,
                    enterClientParams, enterVideoSequence, getContentScene(),AosPreloadCacheStragy.DEFAULT_STRAGY, buildPreloadConfig()
            ) { awemes ->
                if (awemes.isEmpty()) { // 未预加载
                    requestFeedPage(
                            callback, enterAid, enterAids, enterHostGids, enterHostGid, enterLocalParams,
                            enterClientParams, enterVideoSequence
                    )
                } else { // 预加载
                    // The first argument true marks the item count and elapsed time as coming from
                    // the cache, while network paths pass false.
                    AosEventReporter.reportLiveEnter(true, pullType, enterAid ?: "", roomId ?: "",
                            SystemClock.elapsedRealtime() - startTime, awemes.size)
                    resetFeed()
                    deliverFeedItems(awemes, callback)
                }
            }
        }
    }

    /**
     * Network fallback for custom mode. It uses refresh rather than loadFeed, and it does not call
     * reportEnterFrom, so requestSeq is not advanced here. pageEnterAid comes from the page
     * config, while enterAid comes from the argument.
     */
    private fun requestLoadMoreFeed(callback: LoadMoreCallback<FeedItemState>, enterAid: String?, enterAids: String?, enterHostGids: String?,
                                    enterHostGid: String?, enterLocalParams: String?, enterClientParams: String?, enterVideoSequence: String?) {
        val preloadRequestListener: PreloadRequestListener = ServiceLocator.get(
                PreloadRequestListener::class.java)
        preloadRequestListener.refresh(application,
                PreloadRequest().also { preloadRequest ->
                    preloadRequest.enterFrom = getPageConfig2().enterFrom
                    preloadRequest.pageEnterAid = getPageConfig2().enterAid
                    preloadRequest.contentScene = getContentScene()

                    preloadRequest.requestSeq = requestSeq
                    preloadRequest.enterAid = enterAid
                    preloadRequest.enterAids = enterAids
                    preloadRequest.enterHostGids = enterHostGids
                    preloadRequest.enterHostGid = enterHostGid
                    preloadRequest.hostEnterFrom = getPageConfig2().getHostEnterFrom()
                    preloadRequest.enterLocalParams = getPageConfig2().enterHostlocalParams
                    preloadRequest.enterClientParams = enterClientParams
                    preloadRequest.enterVideoSequence = enterVideoSequence
                    preloadRequest.liveRoomId = getLiveRoomId()
                    preloadRequest.pullType = pullType
                    preloadRequest.requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    preloadRequest.strategies = AppInfo2.preloadTaskList
                    val adService = ServiceLocator.get(AdService2::class.java)
                    // Ad extras are looked up by the current requestSessionId for every network
                    // request this class builds.
                    preloadRequest.extras = adService.getAdExtras(requestSessionId)
                    preloadRequest.config = buildPreloadConfig()
                }, object : ListCallback<Aweme> {
            override fun onError(e: Exception?) {
                callback.onFail(e)
            }

            // Success is handled as a first page: entry state is cleared and the list is delivered
            // with reset true.
            override fun onSuccess(data: List<Aweme>) {
                resetFeed()
                deliverFeedItems(data, callback)
            }
        })
    }

    /**
     * Standard network first page. reportEnterFrom advances requestSeq before the request copies
     * it. startTime covers only the network round trip for reportLiveEnter.
     */
    private fun requestFeedPage(callback: LoadMoreCallback<FeedItemState>, enterAid: String?, enterAids: String?, enterHostGids: String?,
                                enterHostGid: String?, enterLocalParams: String?, enterClientParams: String?, enterVideoSequence: String?) {
        reportEnterFrom()
        val startTime = SystemClock.elapsedRealtime()
        // Teenager mode ignores every entry parameter and loads with a default FeedLoaderConfig.
        if (getPageConfig2().isTeenagerModel) {
            ServiceLocator.get(FeedLoader::class.java).loadFeedWithCallback(application, FeedLoaderConfig(), object : PagedListCallback<Aweme> {
                override fun onError(throwable: Exception?, errorCode: Int) {
                    // Unlike the non-teenager path, this one forwards the error code as well.
                    callback.onFail(throwable, errorCode)
                }

                override fun onSuccess(data: List<Aweme>) {
                    AosEventReporter.reportLiveEnter(false, pullType,
                            enterAid ?: "", getLiveRoomId() ?: "", SystemClock.elapsedRealtime() - startTime, data.size)
                    resetFeed()
                    deliverFeedItems(data, callback)
                }
            })
            return
        }

        val preloadRequestListener: PreloadRequestListener = ServiceLocator.get(
                PreloadRequestListener::class.java)
        preloadRequestListener.loadFeed(application,
                PreloadRequest().also { preloadRequest ->
                    preloadRequest.enterFrom = getPageConfig2().enterFrom
                    preloadRequest.pageEnterAid = getPageConfig2().enterAid
                    preloadRequest.contentScene = getContentScene()
                    preloadRequest.enterAid = enterAid
                    preloadRequest.enterAids = enterAids
                    preloadRequest.enterHostGids = enterHostGids
                    preloadRequest.enterHostGid = enterHostGid
                    preloadRequest.hostEnterFrom = getPageConfig2().getHostEnterFrom()
                    preloadRequest.requestSeq = requestSeq
                    preloadRequest.enterLocalParams = getPageConfig2().enterHostlocalParams
                    preloadRequest.enterClientParams = enterClientParams
                    preloadRequest.enterVideoSequence = enterVideoSequence
                    preloadRequest.liveRoomId = getLiveRoomId()
                    preloadRequest.pullType = pullType
                    preloadRequest.requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    preloadRequest.strategies = AppInfo2.preloadTaskList
                    val adService = ServiceLocator.get(AdService2::class.java)
                    preloadRequest.extras = adService.getAdExtras(requestSessionId)
                    preloadRequest.config = buildPreloadConfig()
                }, object : ListCallback<Aweme> {
            override fun onSuccess(data: List<Aweme>) {
                AosEventReporter.reportLiveEnter(false, pullType,
                        enterAid ?: "", getLiveRoomId() ?: "", SystemClock.elapsedRealtime() - startTime, data.size)
                resetFeed()
                deliverFeedItems(data, callback)
            }

            override fun onError(throwable: java.lang.Exception?) {
                callback.onFail(throwable)
            }
        })
    }

    /**
     * Preloading receives the full list with hasMore false, but the callback may get a trimmed
     * list. In custom mode, 25 items with a cap of 20 deliver the first 20. onSuccess is always
     * called with hasMore false and reset true, so the first page replaces whatever the pager
     * held.
     */
    private fun deliverFeedItems(
            data: List<Aweme>,
            callback: LoadMoreCallback<FeedItemState>
    ) {
        val feedItems = data.map { FeedItemState(it) }
        onLoadMoreSuccess(data, false)
        callback.onSuccess(if (getPageConfig2().needCustomLoadMore && feedItems.size > specifiedLoadMoreMaxCount)
            feedItems.subList(0, specifiedLoadMoreMaxCount) else feedItems, false, true)
    }

    /**
     * The value is read when a request is built, so it reflects the list state at that moment.
     * Only START_REFRESH maps to PULL_TO_REFRESH; INITIAL_LOAD and every other state map to
     * INIT_LOADING.
     */
    val pullType: Int
        get() {
            val pullType = when (state) {
                ListState.State.INITIAL_LOAD -> AosFeedPullType.INIT_LOADING.pullType
                ListState.State.START_REFRESH -> AosFeedPullType.PULL_TO_REFRESH.pullType
                else -> AosFeedPullType.INIT_LOADING.pullType
            }
            return pullType
        }

    /**
     * A new PreloadConfig is built per request from AosExtConfig.feedSettings, with
     * duplicateRemovalSpan used as the expire time.
     */
    private fun buildPreloadConfig(): PreloadConfig {
        val feedSettings = AosExtConfig.feedSettings
        val preloadConfig = PreloadConfig()
        preloadConfig.enabled = feedSettings.enable
        preloadConfig.expireTime = feedSettings.duplicateRemovalSpan
        return preloadConfig
    }

    /**
     * Called only after a first page succeeds, from cache or network. A failed first load
     * therefore keeps the entry aid and live room id for a retry.
     */
    private fun resetFeed(){
        setEnterAid(null)
        setLiveRoomId(null)
    }

    /**
     * Custom page load driven by the host value. The value is sent as enterAids, and pull type is
     * fixed to LOAD_MORE whatever the list state. On success, loadMorePage grows by one, and the
     * batch is trimmed to the room left under specifiedLoadMoreMaxCount.
     */
    private fun requestRefreshPage(enterAids: String?, callback: PageCallback<FeedItemState>, hasMore: Boolean) {
        reportEnterFrom()
        val preloadRequestListener: PreloadRequestListener = ServiceLocator.get(
                PreloadRequestListener::class.java)
        preloadRequestListener.refresh(application,
                PreloadRequest().also { preloadRequest ->
                    preloadRequest.enterFrom = getPageConfig2().enterFrom
                    preloadRequest.enterAids = enterAids
                    preloadRequest.contentScene = getContentScene()
                    preloadRequest.requestSeq = requestSeq
                    preloadRequest.hostEnterFrom = getPageConfig2().getHostEnterFrom()
                    preloadRequest.enterLocalParams = null// 刷新时本地参数置空
                    preloadRequest.enterLocalParams = getPageConfig2().enterHostlocalParams
                    preloadRequest.pullType = AosFeedPullType.LOAD_MORE.pullType
                    preloadRequest.requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    preloadRequest.strategies = AppInfo2.preloadTaskList
                    val adService = ServiceLocator.get(AdService2::class.java)
                    preloadRequest.extras = adService.getAdExtras(requestSessionId)
                    preloadRequest.config = buildPreloadConfig()
                }, object : ListCallback<Aweme> {
            override fun onSuccess(data: List<Aweme>) {
                // Incremented only on success; a failed page leaves the page number unchanged.
                loadMorePage++
                val feedItems = data.map { FeedItemState(it) }
                onLoadMoreSuccess(data, true)
                // Room left under the cap, using dataSize as read after onLoadMoreSuccess. With a
                // cap of 20 and dataSize 15, room is 5: 8 items deliver 5 with hasMore false, and
                // 3 items deliver all 3 with hasMore equal to the flag. If dataSize is 25, room is
                // -5, and takeIf turns it into 0, so an empty list is delivered with hasMore
                // false.
                val size = specifiedLoadMoreMaxCount - dataSize
                callback.onData(if (feedItems.size == 0) feedItems
                else feedItems.subList(0, min(size, feedItems.size).takeIf { it >= 0 } ?: 0),
                        size > feedItems.size && hasMore)
            }

            override fun onError(throwable: java.lang.Exception?) {
                callback.onError(throwable)
            }
        })
    }

    /**
     * Standard load-more page. Both branches always report hasMore true to the callback and to
     * preloading, so paging continues until a request fails.
     */
    private fun loadMoreFeed(refreshId: String?, callback: PageCallback<FeedItemState>) {
        reportEnterFrom()
        // Teenager mode loads through FeedLoader with a default config and skips
        // PreloadRequestListener entirely.
        if (getPageConfig2().isTeenagerModel) {
            ServiceLocator.get(FeedLoader::class.java).loadFeed(application, FeedLoaderConfig(), object : ListCallback<Aweme> {
                override fun onSuccess(data: List<Aweme>) {
                    val feedItems = data.map { FeedItemState(it) }
                    onLoadMoreSuccess(data, true)
                    callback.onData(feedItems, true)
                }

                override fun onError(throwable: Exception?) {
                    callback.onError(throwable)
                }
            })
            return
        }
        val preloadRequestListener: PreloadRequestListener = ServiceLocator.get(
                PreloadRequestListener::class.java)
        // Unlike the first-page requests, this one carries no entry aids or live room id, only
        // page-level parameters.
        preloadRequestListener.loadMore(application,
                PreloadRequest().also { preloadRequest ->
                    preloadRequest.enterFrom = getPageConfig2().enterFrom
                    preloadRequest.pageEnterAid = getPageConfig2().enterAid
                    preloadRequest.contentScene = getContentScene()
                    preloadRequest.hostEnterFrom = getPageConfig2().getHostEnterFrom()
                    preloadRequest.requestSeq = requestSeq
                    preloadRequest.enterLocalParams = getPageConfig2().enterHostlocalParams
                    preloadRequest.pullType = AosFeedPullType.LOAD_MORE.pullType
                    preloadRequest.requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    preloadRequest.strategies = AppInfo2.preloadTaskList
                    val adService = ServiceLocator.get(AdService2::class.java)
                    preloadRequest.extras = adService.getAdExtras(requestSessionId)
                    preloadRequest.config = buildPreloadConfig()
                }, object : ListCallback<Aweme> {
            override fun onSuccess(data: List<Aweme>) {
                val feedItems = data.map { FeedItemState(it) }
                onLoadMoreSuccess(data, true)
                callback.onData(feedItems, true)
            }

            override fun onError(throwable: java.lang.Exception?) {
                callback.onError(throwable)
            }
        })
    }

    /**
     * Only items that FeedActionHandler.canFollow accepts are preloaded. An empty or fully
     * filtered batch still calls preload, with an empty list plus hasMore and the page key.
     */
    private fun onLoadMoreSuccess(data: List<Aweme>, hasMore: Boolean) {
        getPageStatusController().preload(data.filter{
            ServiceLocator.get(FeedActionHandler::class.java).canFollow(it)
        }.map { aweme ->
            getPageStatusController().buildPreloadItem(aweme)
        }, hasMore, getPageKey())
    }

    /**
     * The pre-increment makes the reported sequence equal the requestSeq that the request built
     * right after copies.
     */
    private fun reportEnterFrom() {
        val liveFeatureFlags = LivePreviewManager.isLiveEnabled
        AosEventReporter.reportPageEnter(getPageKey(), ++requestSeq, liveFeatureFlags)
    }

    /**
     * Forwards release to the PreloadRequestListener from ServiceLocator; this class holds no
     * other resources to free.
     */
    fun release() {
        ServiceLocator.get(PreloadRequestListener::class.java).onRelease()
    }

    /**
     * Used on the live room path. It forwards success and failure to the wrapped callback, and it
     * silently drops both when that callback is null.
     */
    private class CallbackDelegate(private val callback: LoadMoreCallback<FeedItemState>?) : LoadMoreCallback<FeedItemState> {

        override fun onSuccess(data: List<FeedItemState>, hasMore: Boolean, reset: Boolean) {
            callback?.let {
                it.onSuccess(data, hasMore, reset)
            }
        }

        override fun onFail(throwable: Exception?, errorCode: Int) {
            callback?.let {
                it.onFail(throwable, errorCode)
            }
        }
    }

    /**
     * Used as the key for ad extras in every PreloadRequest built here.
     */
    var requestSessionId: String = ""

    /** The home page shows the follow tab next to this feed. */
    var followTabEnabled = false

    /** A load the layout started has not been answered yet. */
    var isLoading = false

    /** Text cached for a card entry (CardState), read when the page reloads for it. */
    var cachedText: String? = null

    /** Whether the feed was pulled up (true) or down when a forward load started. */
    val pageVisibleLiveData = MutableLiveData<Boolean>()

    /** New-items count shown on the home tab. */
    val badgeCountLiveData = MutableLiveData<Int>()

    /**
     * LiveData.value must be set on the main thread, so callers on other threads need postValue
     * instead.
     */
    fun updateBadgeCount(count: Int) {
        badgeCountLiveData.value = count
    }

    /**
     * Setting keys and the fallback used by specifiedLoadMoreMaxCount.
     */
    companion object {
        private const val FEED_CONFIG = "ao_flow_config"
        private const val SPECIFIED_LOAD_MORE_COUNT = "specified_load_more_count"
        private const val DEFAULT_LOAD_MORE_COUNT = 20
    }
}
