/*
 * Supplies pages of feed items to a pager list for the follow feed. It uses a teenager-mode
 * FeedLoader or a PreloadRequestListener service, both found through ServiceLocator. requestData
 * loads the first page: outside teenager mode it first asks PackageFirstFeedLoader for packaged
 * items and falls back to fetchPage when that list is empty. bindLoadMoreCallback appends pages
 * through fetchMore. Every successful load is wrapped as FeedItemState, passed to
 * onLoadMoreSuccess to queue video preloading, and then handed to the callback. fetchPage and
 * fetchMore both increment requestIndex and report a page enter before requesting, and sessionId
 * selects the ad extras sent with each non-teenager request.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import androidx.lifecycle.MutableLiveData
import android.os.SystemClock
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
import com.bytedance.awemeopen.common.ad.AdService2
import com.bytedance.awemeopen.common.feed.action.FeedActionHandler
import com.bytedance.awemeopen.common.core.preload.request.PreloadConfig
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequest
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.common.feed2.FeedLoader
import com.bytedance.awemeopen.common.feed2.FeedLoaderConfig
import com.bytedance.awemeopen.domain.base.callback.ListCallback
import com.bytedance.awemeopen.domain.base.callback.PagedListCallback
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.infra.base.live.LivePreviewManager
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.infra.util.NetworkUtils
import com.bytedance.awemeopen.service.ServiceLocator

class AosFollowFeedViewModel : FeedPagerListViewModel() {

    /**
     * Preloads videos for a freshly loaded batch, gated by network type: on Wi-Fi it needs
     * isEnablePreloadWifi, otherwise isEnablePreload. Both default to false, so preloading stays
     * off when the setting is missing. isLoadMore is passed through unchanged: false from
     * dispatchFeedItems, true from fetchMore.
     */
    private fun onLoadMoreSuccess(dataList: List<Aweme>, isLoadMore: Boolean) {
        val isWifi = NetworkUtils.isWifi(application)
        if (isWifi && !isEnablePreloadWifi) {
            AoLog.error("preloadVideos", "wifi,不预加载")
            return
        }
        if (!isWifi && !isEnablePreload) {
            AoLog.error("preloadVideos", "流量，不预加载")
            return
        }
        AoLog.error("preloadVideos", "执行预加载")
        // Filtering runs before mapping, so items rejected by canFollow are never built into
        // preload items, and validList may be shorter than dataList or empty.
        val validList = dataList.filter {
            ServiceLocator.get(FeedActionHandler::class.java).canFollow(it)
        }.map {
            getPageStatusController().buildPreloadItem(it)
        }
        getPageStatusController().preload(validList, isLoadMore, this.getPageKey())
    }


    /**
     * Counts one more request and reports a page enter with the new index and whether a live
     * preview is running. fetchPage and fetchMore call this before building their request, so the
     * first request of this instance carries index 1.
     */
    private fun onLoadMoreFail() {
        requestIndex++
        AosEventReporter.reportPageEnter(getPageKey(), requestIndex, LivePreviewManager.isLiveRunning())
    }

    /**
     * Number of fetchPage and fetchMore calls made by this instance; it is copied into
     * PreloadRequest.requestIndex.
     */
    private var requestIndex = 0

    /**
     * Passed to AdService2.getAdExtras on every non-teenager request; empty until a caller assigns
     * it.
     */
    var sessionId = ""

    /** The home tab this feed reports under ("follow"). */
    private var tabName: String? = null

    fun setTabName(name: String) {
        tabName = name
    }

    /** The follow channel is switched on for this host (follow-feed setting and page config). */
    private var followChannelEnabled = false

    fun setFollowChannelEnabled(enabled: Boolean) {
        followChannelEnabled = enabled
    }

    /** New-items count shown on the home tab. */
    val badgeCountLiveData = MutableLiveData<Int>()

    /**
     * Uses LiveData.setValue, so this must be called on the main thread.
     */
    fun updateBadgeCount(count: Int) {
        badgeCountLiveData.value = count
    }

    /**
     * The feed type doubles as the key for event reports and for the preload call.
     */
    override fun getPageKey(): String = getFeedType()

    /**
     * First load and refresh both go through refresh(); isRefresh is not read.
     */
    override fun requestData(callback: LoadMoreCallback<FeedItemState>, isRefresh: Boolean) {
        refresh(callback)
    }

    /**
     * requestId is fixed to empty, so the package-first path runs exactly when teenager mode is
     * off; in teenager mode the request goes straight to fetchPage.
     */
    private fun refresh(callback: LoadMoreCallback<FeedItemState>) {
        val requestId = ""
        if (requestId.isEmpty() && !getPageConfig2().isTeenagerModel) {
            val startTime = SystemClock.elapsedRealtime()
            PackageFirstFeedLoader.loadPackageFirst(
                    requestId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    getContentScene(),
                    cacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
                    duplicateRemovalParams = onInitialLoadFail()
            ) { preloadList: List<Aweme> ->
                if (preloadList.isEmpty()) {
                    // An empty package-first result falls back to a network fetch, which is where
                    // requestIndex gets incremented; the package-first path itself never
                    // increments it.
                    fetchPage(callback, requestId)
                } else {
                    // Reports true for the package-first source (fetchPage reports false), the
                    // pull type for the current list state, an empty live room id, and the
                    // milliseconds elapsed since startTime.
                    AosEventReporter.reportLiveEnter(
                            true,
                            startInitialLoad(),
                            requestId,
                            "",
                            SystemClock.elapsedRealtime() - startTime,
                            preloadList.size
                    )
                    // 清空enterAid/liveRoomId
                    onRefreshFail()
                    // Clearing comes before dispatch, so later fetchPage requests read a null
                    // liveRoomId instead of the entry value.
                    dispatchFeedItems(preloadList, callback)
                }
            }
        } else {
            fetchPage(callback, requestId)
        }
    }

    /**
     * Requests the first page from the network, incrementing requestIndex first, and reports
     * elapsed time and item count on success before dispatching.
     */
    private fun fetchPage(callback: LoadMoreCallback<FeedItemState>, requestId: String) {
        onLoadMoreFail()
        val startTime = SystemClock.elapsedRealtime()
        // Teenager mode uses FeedLoader with a default FeedLoaderConfig; its error callback also
        // carries a count, which is forwarded to callback.onFail.
        if (getPageConfig2().isTeenagerModel) {
            ServiceLocator.get(FeedLoader::class.java).loadFeedWithCallback(application, FeedLoaderConfig(), object : PagedListCallback<Aweme> {
                override fun onSuccess(data: List<Aweme>) {
                    AosEventReporter.reportLiveEnter(
                            false,
                            startInitialLoad(),
                            requestId,
                            getLiveRoomId() ?: "",
                            SystemClock.elapsedRealtime() - startTime,
                            data.size
                    )
                    // 清空enterAid/liveRoomId
                    onRefreshFail()
                    dispatchFeedItems(data, callback)
                }

                override fun onError(e: Exception?, count: Int) {
                    callback.onFail(e, count)
                }

            })
        } else {
            ServiceLocator.get(PreloadRequestListener::class.java).loadFeed(application,
                PreloadRequest().apply {
                    enterFrom = getPageConfig2().enterFrom
                    enterAid = getPageConfig2().enterAid
                    contentScene = this@AosFollowFeedViewModel.getContentScene()
                    // Already incremented by onLoadMoreFail at the top of this method.
                    requestIndex = this@AosFollowFeedViewModel.requestIndex
                    loadEnterAid = requestId
                    liveRoomId = this@AosFollowFeedViewModel.getLiveRoomId()
                    // INIT_LOADING or PULL_TO_REFRESH depending on list state, whereas fetchMore
                    // always sends LOAD_MORE.
                    pullType = startInitialLoad()
                    hostEnterFrom = getPageConfig2().getHostEnterFrom()
                    requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                    strategies = AppInfo2.preloadTaskList
                    extras = ServiceLocator.get(AdService2::class.java).getAdExtras(sessionId)
                    config = onInitialLoadFail()
                }, object : ListCallback<Aweme> {
                override fun onSuccess(data: List<Aweme>) {
                    AosEventReporter.reportLiveEnter(
                            false,
                            startInitialLoad(),
                            requestId,
                            getLiveRoomId() ?: "",
                            SystemClock.elapsedRealtime() - startTime,
                            data.size
                    )
                    // 清空enterAid/liveRoomId
                    onRefreshFail()
                    dispatchFeedItems(data, callback)
                }

                override fun onError(e: Exception?) {
                    callback.onFail(e)
                }

            })
        }
    }

    /**
     * Always reports needForward = false and hasMore = true, regardless of list size.
     */
    private fun dispatchFeedItems(data: List<Aweme>, callback: LoadMoreCallback<FeedItemState>) {
        val list = data.map { FeedItemState(it) }
        onLoadMoreSuccess(data, false)
        callback.onSuccess(list, needForward = false, hasMore = true)
    }

    /**
     * 根据state 获取 刷新类型
     */
    private fun startInitialLoad(): Int {
        // For example, START_REFRESH maps to PULL_TO_REFRESH, while INITIAL_LOAD and every other
        // state map to INIT_LOADING.
        return when (state) {
            ListState.State.INITIAL_LOAD -> AosFeedPullType.INIT_LOADING.pullType
            ListState.State.START_REFRESH -> AosFeedPullType.PULL_TO_REFRESH.pullType
            else -> AosFeedPullType.INIT_LOADING.pullType
        }
    }

    /**
     * 解析配置转预加载配置
     */
    private fun onInitialLoadFail(): PreloadConfig {
        // Copies feed settings into a new PreloadConfig on each call: enable becomes enabled and
        // duplicateRemovalSpan becomes expireTime.
        val aosPreloadCacheStragy = AosExtConfig.feedSettings
        return PreloadConfig().apply {
            enabled = aosPreloadCacheStragy.enable
            expireTime = aosPreloadCacheStragy.duplicateRemovalSpan
        }
    }

    /**
     * Drops the entry context (enter aid and live room id) once the first page has been delivered.
     */
    private fun onRefreshFail() {
        this.setEnterAid(null)
        this.setLiveRoomId(null)
    }

    override fun bindLoadMoreCallback(callback: PageCallback<FeedItemState>) {
        fetchMore(callback)
    }

    /**
     * 视频预加载开关配置
     */
    private val isEnablePreload by lazy {
        // Read once on first access, so later settings changes are not seen by this instance; a
        // missing config or key yields false.
        val config = SettingsManager.getSettings2("video_preload_config")
        config?.optBoolean("enable_video_preload", false) ?: false
    }
    private val isEnablePreloadWifi by lazy {
        val config = SettingsManager.getSettings2("video_preload_config")
        config?.optBoolean("enable_video_preload_wifi", false) ?: false
    }

    override fun bindRefreshCallback(callback: DataCallback<FeedItemState>) {

    }

    /**
     * Appends a page: like fetchPage it increments requestIndex first, but it sends pull type
     * LOAD_MORE, no liveRoomId or loadEnterAid, and no live-enter report. Results go to onData
     * with preloading marked as load more.
     */
    private fun fetchMore(callback: PageCallback<FeedItemState>) {
        onLoadMoreFail()
        if (getPageConfig2().isTeenagerModel) {
            ServiceLocator.get(FeedLoader::class.java).loadFeed(application, FeedLoaderConfig(), object : ListCallback<Aweme> {
                override fun onError(e: Exception?) {
                    callback.onError(e)
                }

                override fun onSuccess(data: List<Aweme>) {
                    val list = data.map { FeedItemState(it) }
                    onLoadMoreSuccess(data, true)
                    callback.onData(list, true)
                }
            })
        } else {
            ServiceLocator.get(PreloadRequestListener::class.java).loadMore(application, PreloadRequest().apply {
                enterFrom = getPageConfig2().enterFrom
                enterAid = getPageConfig2().enterAid
                contentScene = this@AosFollowFeedViewModel.getContentScene()
                hostEnterFrom = getPageConfig2().getHostEnterFrom()
                requestIndex = this@AosFollowFeedViewModel.requestIndex
                pullType = AosFeedPullType.LOAD_MORE.pullType
                requestFrom = AosFeedRequestFrom.LOAD_MORE_DRAW.requestFrom
                strategies = AppInfo2.preloadTaskList
                extras = ServiceLocator.get(AdService2::class.java).getAdExtras(sessionId)
                config = onInitialLoadFail()
            }, object : ListCallback<Aweme> {
                override fun onSuccess(data: List<Aweme>) {
                    val list = data.map { FeedItemState(it) }
                    onLoadMoreSuccess(data, true)
                    callback.onData(list, true)
                }

                override fun onError(e: Exception?) {
                    callback.onError(e)
                }

            })
        }
    }


}
