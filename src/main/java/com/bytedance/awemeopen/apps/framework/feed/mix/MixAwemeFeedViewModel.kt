/*
 * Serves a paged feed of a mix's episodes to a pager list and keeps the loaded window's bounds. A
 * caller stores an Aweme through the companion's setPendingFeed, and startInitialLoad moves it
 * into the instance. requestData then emits that one item and, after a short delay, calls
 * startRefresh if the window is still unset. Otherwise requestData fetches the mix detail and then
 * a page around currentIndex, which sets mixInfo, firstIndex, cursor and lastIndex.
 * bindLoadMoreCallback pages forward from cursor and bindRefreshCallback pages backward from
 * firstIndex; both fail with "data not ready" until those four values are set. mergeDataListAt
 * keeps existing item states whose aid reappears.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.mix.MixStruct
import com.bytedance.awemeopen.common.mix.MixController
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Several fields use -1 to mean that no window has been loaded yet.
 */
class MixAwemeFeedViewModel : FeedPagerListViewModel() {

    /**
     * Taken from the companion cache by startInitialLoad and emitted at most once by requestData,
     * which then clears it.
     */
    private var pendingFeed: Aweme? = null
    private var initialLoaded = false
    /**
     * Starts true and is set false on each completion path of the detail and page fetch, but not
     * on the pending-feed path or the "data not ready" path.
     */
    private val loading = MutableLiveData<Boolean>().apply {
        value = true
    }
    private val mixInfo = MutableLiveData<MixStruct>()
    private var mixId: String = ""
    /**
     * firstIndex, cursor and lastIndex stay -1 until the first page succeeds.
     */
    var firstIndex: Int = -1
    var cursor: Int = -1
    var lastIndex: Int = -1
    private val mixRepository = ServiceLocator.get(MixController::class.java)
    /**
     * The episode index the mix was opened at; requestData centres its first window on it.
     */
    override var currentIndex = 0
    var pendingFeedId: String? = null
        private set

    /**
     * Becomes true only after the first window has loaded successfully.
     */
    override var autoLoad: Boolean
        get() = initialLoaded
        set(value) {
            initialLoaded = value
        }

    fun getLoading() = loading
    /**
     * The returned LiveData gets a value only after both the detail and the first page succeed.
     */
    fun onLaunchConfigSuccess(): MutableLiveData<MixStruct> {
        return mixInfo
    }

    fun onLaunchConfigFail(): String {
        return mixId
    }

    fun setMixId(mixId: String) {
        this.mixId = mixId
    }

    // Mirrored into the episode list dialog: the episode the mix was opened at.
    val episodeLiveData = MutableLiveData<Int>()

    fun setCurrentEpisode(episode: Int) {
        currentIndex = episode
        episodeLiveData.value = episode
    }

    /**
     * Must run before requestData for the cached feed to appear first. Clearing the companion
     * cache keeps a later instance from picking up the same feed.
     */
    fun startInitialLoad() {
        pendingFeed = cachedFeed
        pendingFeedId = pendingFeed?.aid
        cachedFeed = null
    }

    /**
     * With a pending feed, only that single item is delivered, with hasMore set to true; the real
     * window is loaded through the delayed check below.
     */
    override fun requestData(callback: LoadMoreCallback<FeedItemState>, isInit: Boolean) {
        val pendingFeed = pendingFeed
        if (pendingFeed != null) {
            callback.onSuccess(
                listOf(FeedItemState(pendingFeed)),
                needForward = currentIndex > 0,
                hasMore = true
            )
            this.pendingFeed = null
            // The 10 ms post lets the single-item result be delivered before the window check runs
            // on the pool.
            AoPool.postDelayed({
                if (mixInfo.value == null || lastIndex == -1 || firstIndex == -1 || cursor == -1) {
                    startRefresh()
                }
            }, 10L)
        } else {
            // Two chained requests, detail then page; every failure reports through
            // callback.onFail.
            if (mixInfo.value == null || lastIndex == -1 || firstIndex == -1 || cursor == -1) {
                mixRepository.getMixDetail(ApplicationHolder.getApplication(), mixId) {
                    it.onSuccess { mixDetail ->
                        val mixInfo = mixDetail.data?.mixInfo
                        if (mixInfo != null) {
                            // For currentIndex 10 and updatedToEpisode 12: startInclude 3,
                            // endInclude min(17, 11) = 11, count 9. Without updatedToEpisode,
                            // latestPlayableSerial is startInclude + 1, so endInclude is at most
                            // startInclude and count at most 1; for currentIndex 2 that gives 0, 0
                            // and 1.
                            val startInclude = (currentIndex - 7).coerceAtLeast(0)
                            val latestPlayableSerial =
                                mixInfo.statis?.updatedToEpisode ?: (startInclude + 1)
                            val endInclude =
                                (currentIndex + 7).coerceAtMost(latestPlayableSerial - 1)
                            val count = endInclude - startInclude + 1
                            mixRepository.getMixPage(
                                ApplicationHolder.getApplication(),
                                mixId,
                                startInclude,
                                count
                            ) {
                                it.onSuccess { mixPageResponse ->
                                    val mixAwemeList = mixPageResponse.data
                                    if (mixAwemeList != null) {
                                        onLaunchConfigSuccess().value = mixInfo
                                        // lastIndex keeps the latest playable serial, not the last
                                        // index fetched.
                                        lastIndex = latestPlayableSerial
                                        firstIndex = startInclude
                                        cursor = mixAwemeList.cursor
                                        val initialAwemeList =
                                            mixAwemeList.awemeList?.map { aweme ->
                                                FeedItemState(aweme)
                                            } ?: emptyList()
                                        loading.value = false
                                        // needForward is true when the window does not start at 0,
                                        // so earlier episodes can still be requested.
                                        callback.onSuccess(
                                            initialAwemeList,
                                            needForward = firstIndex > 0,
                                            hasMore = mixAwemeList.hasMore
                                        )
                                        initialLoaded = true
                                    } else {
                                        loading.value = false
                                        callback.onFail(RuntimeException("MixAwemeList is null"))
                                    }
                                }
                                it.onFailure {
                                    loading.value = false
                                    callback.onFail(RuntimeException())
                                }
                            }
                        } else {
                            loading.value = false
                            callback.onFail(RuntimeException("mixDetail is null"))
                        }

                    }
                    it.onFailure {
                        loading.value = false
                        callback.onFail(RuntimeException())
                    }
                }
            } else {
                // Reached when there is no pending feed and the window is already loaded, so a
                // repeated initial request fails here.
                callback.onFail(RuntimeException("data not ready"))
            }
        }
    }

    override fun getPageKey(): String {
        return "compilation_play"
    }

    /**
     * Fetches 20 items starting at cursor and moves cursor to the value in the response;
     * firstIndex and lastIndex stay unchanged.
     */
    override fun bindLoadMoreCallback(callback: PageCallback<FeedItemState>) {
        if (mixInfo.value != null &&
            lastIndex != -1 &&
            firstIndex != -1 &&
            cursor != -1
        ) {
            mixRepository.getMixPage(
                ApplicationHolder.getApplication(),
                mixId,
                cursor,
                20
            ) {
                it.onSuccess { mixPageRespose ->
                    val mixAwemeList = mixPageRespose.data
                    if (mixAwemeList != null) {
                        cursor = mixAwemeList.cursor
                        val awemeList = mixAwemeList.awemeList?.map { aweme ->
                            FeedItemState(aweme)
                        } ?: emptyList()
                        callback.onData(awemeList, mixAwemeList.hasMore)
                    } else {
                        callback.onError(RuntimeException("data is null"))
                    }
                }
                it.onFailure {
                    callback.onError(RuntimeException())
                }
            }
        } else {
            callback.onError(RuntimeException("data not ready"))
        }
    }

    override fun bindRefreshCallback(callback: DataCallback<FeedItemState>) {
        if (mixInfo.value != null &&
            lastIndex != -1 &&
            firstIndex != -1 &&
            cursor != -1
        ) {
            // firstIndex 45 gives startIndex 25, which requests 25 to 44. firstIndex 3 gives 0,
            // and 20 items are still requested from 0.
            val startIndex = (firstIndex - 20).coerceAtLeast(0)
            mixRepository.getMixPage(
                ApplicationHolder.getApplication(),
                mixId,
                startIndex,
                20
            ) {
                it.onSuccess { mixPageRespose ->
                    val mixAwemeList = mixPageRespose.data
                    if (mixAwemeList != null) {
                        firstIndex = startIndex
                        val awemeList = mixAwemeList.awemeList?.map { aweme ->
                            FeedItemState(aweme)
                        } ?: emptyList()
                        // Reports that more earlier items exist only while the new firstIndex is
                        // above 0.
                        callback.onData(awemeList, firstIndex > 0)
                    } else {
                        callback.onError(RuntimeException("data is null"))
                    }
                }
                it.onFailure {
                    callback.onError(RuntimeException())
                }
            }
        } else {
            callback.onError(RuntimeException("data not ready"))
        }
    }

    /**
     * Numbers the new items by position. Any new item whose aid matches an old one is replaced by
     * the old instance, which gets the new index, so existing state objects carry over.
     */
    override fun mergeDataListAt(
        data: List<FeedItemState>,
        oldData: List<FeedItemState>,
        pagerIndex: Int
    ): List<FeedItemState> {
        val newData =
            data.mapIndexed { index, item -> item.also { it.index = index } }.toMutableList()
        //  |__A__||__B__||__C__|
        //   |__B__||__s__||__A__||__B__||__S__|
        if (newData.isEmpty()) {
            //提前返回
            return newData
        }
        if (oldData.isEmpty()) {
            return newData
        }
        // Keyed by aid; if oldData repeats an aid, the later item wins.
        val newItems = mutableMapOf<String, FeedItemState>().run {
            oldData.forEach { item ->
                this[item.aweme.aid] = item
            }
            this.toMutableMap()
        }
        // Iterates a copy while writing into newData. Removing the match from the map means a
        // repeated aid in newData reuses the old instance only at its first position.
        newData.toMutableList().forEachIndexed { index, feedItemState ->
            val item = newItems.remove(feedItemState.aweme.aid)
            if (item != null) {
                item.index = index
                newData[index] = item
            }
        }
        return newData
    }

    companion object {
        /**
         * Held in the companion, so it is shared across all instances until startInitialLoad takes
         * and clears it.
         */
        private var cachedFeed: Aweme? = null

        fun setPendingFeed(aweme: Aweme?) {
            cachedFeed = aweme
        }
    }

}
