/*
 * Holds the state of a series pager over SeriesState items. It numbers items through
 * selectedIndex, prepends newly loaded pages and picks the first episode with episode info to
 * start from. bindSeriesPageConfig must run before getSeriesPageConfigChecked, because the config
 * is lateinit. onCleared releases the shared player in the same order as the feed pager.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper
import com.bytedance.awemeopen.apps.framework.player.SeriesAutoPlayHelper
import com.bytedance.awemeopen.domain.series.SeriesState
import com.bytedance.awemeopen.export.api.pageconfig.series.SeriesPageConfig

abstract class SeriesFeedPagerListViewModel : AosPagerListViewModel<SeriesState>() {
    lateinit var seriesPageConfig: SeriesPageConfig
    private var autoPlayHelper: SeriesAutoPlayHelper? = null
    // the page's player is the pager's playerHelper; callers reach it under both names
    @get:JvmName("pageStatusControllerValue")
    val pageStatusController: FeedPlayerHelper
        get() = playerHelper

    fun getPageStatusController(): FeedPlayerHelper {
        return pageStatusController
    }

    fun getAutoPlayHelper(): SeriesAutoPlayHelper? {
        return autoPlayHelper
    }

    fun setAutoPlayHelper(helper: SeriesAutoPlayHelper?) {
        autoPlayHelper = helper
    }

    var visibleFlag = true
    val loadedLiveData = DiscardFirstValueLiveData(false)

    open fun bindSeriesPageConfig(config: SeriesPageConfig, initHostUid: String) {
        this.seriesPageConfig = config
        pageStatusController.setActive(seriesPageConfig.ignorePageStatusControl)
    }

    fun getSeriesPageConfigChecked(): SeriesPageConfig {
        return seriesPageConfig
    }

    /**
     * Ignores oldData and numbers the new items from position through selectedIndex.
     */
    override fun mergeDataListAt(data: List<SeriesState>, oldData: List<SeriesState>, position: Int): List<SeriesState> {
        return buildDataList(data, position)
    }

    override fun buildDataList(data: List<SeriesState>, startIdx: Int):List<SeriesState> {
        return data.mapIndexed { idx, feedItemState ->
            feedItemState.selectedIndex = (idx + startIdx)
            feedItemState
        }.toMutableList()
    }

    /**
     * Returns null for an empty forward page and the numbered page alone when nothing is loaded
     * yet. Otherwise it returns forwardData followed by all of oldData with no aid matching. For
     * example, forward [X, Y] and old [P, Q] give [X, Y, P, Q], with X and Y numbered 0 and 1.
     */
    override fun mergeDataList(forwardData: List<SeriesState>, oldData: List<SeriesState>): List<SeriesState>? {
        val mergeResultList = forwardData.mapIndexed { i, feedItemState ->
            feedItemState.selectedIndex = (i)
            feedItemState
        }.toMutableList()
        if (mergeResultList.isEmpty()) {
            return null
        }
        if (oldData.isEmpty()) {
            return mergeResultList
        }

        val resultList = mutableListOf<SeriesState>()
        resultList.addAll(oldData)
        // Inserting the forward items at the front places them ahead of all old items, in their
        // own order.
        resultList.addAll(0, forwardData)
        return resultList
    }

    override fun onCleared() {
        autoPlayHelper?.unregisterObserver()
        pageStatusController.clearStatusListeners()
        pageStatusController.player.setPlayerListener(null)
        pageStatusController.player.release()
    }

    /** Index of the episode last watched; getInitPlayIndex starts its scan here. */
    var lastWatchedIndex = 0

    /**
     * Scans from lastWatchedIndex for the first item with episode info. For example, with
     * lastWatchedIndex 2 and info missing at 2 and 3 but present at 4, it returns 4. With no match
     * or no data, it returns lastWatchedIndex unchanged, even if that is past the end of the list.
     */
    fun getInitPlayIndex(): Int {
        var lastWatchedIndex = lastWatchedIndex
        val dataListSize = dataListLiveData.value?.data?.size ?: 0
        //从lastWatchedIndex到dataListSize进行遍历，返回第一个episodeInfo不为空的index
        for (i in lastWatchedIndex until dataListSize) {
            if (dataListLiveData.value?.data?.getOrNull(i)?.episodeInfoPack?.episodeInfo != null) {
                lastWatchedIndex = i
                break
            }
        }
        return lastWatchedIndex
    }

}
