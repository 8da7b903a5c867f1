package com.bytedance.awemeopen.apps.framework.series.homepage

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.SingleState
import com.bytedance.awemeopen.common.series.SeriesService
import com.bytedance.awemeopen.domain.series.ChannelSection
import com.bytedance.awemeopen.domain.series.SeriesInfo
import com.bytedance.awemeopen.domain.series.homepage.HomepageSeries

/**
 * Home-page results are split by reqType: 0 replaces the list, any other value appends to it.
 */
class SeriesHomeLayoutViewModel : AosViewModel() {

    private val seriesService = ServiceLocator.get(SeriesService::class.java)

    private val mutableWatchRecord = MutableLiveData<SingleState<List<SeriesInfo>?>>()
    val watchRecord: LiveData<SingleState<List<SeriesInfo>?>> = mutableWatchRecord

    fun getSeriesWatchRecord(context: Context) {
        seriesService.fetchRecords(context) { result -> result.run {
            onSuccess {
                val watchRecordList = mutableListOf<SeriesInfo>()
                // Records with isUnlockFlagSet are dropped. A null record list still posts
                // INIT_SUCCESS with an empty list.
                it.records?.forEach { record ->
                    if (!record.isUnlockFlagSet()) {
                        watchRecordList.add(record)
                    }
                }

                // Assigning LiveData.value must happen on the main thread, so this callback has to
                // run there.
                mutableWatchRecord.value = SingleState<List<SeriesInfo>?>().apply {
                    state = SingleState.State.INIT_SUCCESS
                    value = watchRecordList
                }

            }
            onFailure {
                mutableWatchRecord.value = SingleState<List<SeriesInfo>?>().apply {
                    state = SingleState.State.INIT_FAIL
                    value = null
                }
            }
        } }
    }


    private val _seriesHomeList = MutableLiveData<SingleState<MutableList<HomepageSeries>?>>()
    val seriesHomeList: LiveData<SingleState<MutableList<HomepageSeries>?>> = _seriesHomeList

    fun getSeriesHomepage(
        context: Context,
        channelId: Long?,
        extraInfo: Map<String, List<Long>>?,
        reqType: Long,
        limit: Long,
    ) {
        seriesService.fetchHomePage(context, channelId, extraInfo, reqType, limit) { result -> result.run {
            onSuccess {
                val mList = mutableListOf<HomepageSeries>()
                // reqType 0 is the first page: items get a title and divider per section, and the
                // whole state is replaced.
                if (reqType == 0L) {
                    it.homePage?.forEachIndexed { index, channelSection ->
                        buildTitledSeries(index, channelSection, mList)
                    }
                    setSeriesHomeListSuccess(mList, it.isHasMore(), it.cursor)
                } else {
                    it.homePage?.forEachIndexed { index, channelSection ->
                        buildSeries(index, channelSection, mList)
                    }
                    appendLoadMoreSuccess(mList, it.isHasMore(), it.cursor)
                }
            }
            onFailure {
                if (reqType == 0L) {
                    setInitFail()
                } else {
                    setLoadMoreFail()
                }
            }
        } }
    }

    private fun setSeriesHomeListSuccess(
        list: MutableList<HomepageSeries>,
        hasMore: Boolean,
        cursor: Long
    ) {
        _seriesHomeList.value = SingleState<MutableList<HomepageSeries>?>().apply {
            this.state = SingleState.State.INIT_SUCCESS
            this.value = list
            // The paging cursor is carried in timestamp, and hasMore in active.
            this.timestamp = cursor
            this.active = hasMore
        }
    }

    private fun appendLoadMoreSuccess(
        list: MutableList<HomepageSeries>,
        hasMore: Boolean,
        cursor: Long
    ) {
        // Mutates the current state in place and re-assigns the same object so observers fire
        // again. If no page has loaded yet, the value is null and the results are discarded.
        _seriesHomeList.value?.apply {
            this.state = SingleState.State.LOAD_MORE_SUCCESS
            this.active = hasMore
            this.value?.addAll(list)
            this.timestamp = cursor
            _seriesHomeList.value = this
        }
    }

    /**
     * Keeps the items already loaded and changes only the state.
     */
    private fun setLoadMoreFail() {
        _seriesHomeList.value?.apply {
            this.state = SingleState.State.LOAD_MORE_FAIL
            _seriesHomeList.value = this
        }
    }

    private fun setInitFail() {
        // A failed first page clears any items shown before.
        _seriesHomeList.value = SingleState<MutableList<HomepageSeries>?>().apply {
            this.state = SingleState.State.INIT_FAIL
            this.value = null
        }
    }

    private fun buildTitledSeries(
        index: Int,
        channelSection: ChannelSection?,
        list: MutableList<HomepageSeries>
    ) {
        if (channelSection == null) {
            return
        }
        val childList = mutableListOf<HomepageSeries>()
        val title = HomepageSeries().apply {
            type = HomepageSeries.SeriesHomepageType.TYPE_TITLE
            subtitle = channelSection.title
        }
        childList.add(title)
        channelSection.seriesInfo?.forEach { series ->
            val seriesInfo = HomepageSeries().apply {
                type = HomepageSeries.SeriesHomepageType.TYPE_SERIES
                this.title = getSeriesTypeLabel(index)
                this.series = series
            }
            // Skips entries whose series is null or whose flag is set. Only an explicit false is
            // kept.
            if (seriesInfo.series?.isUnlockFlagSet() != false) {
                return@forEach
            }
            // Removes duplicates by duration, keeping the first entry seen in the section.
            if (childList.find { it.getDuration() == seriesInfo.getDuration() } == null) {
                childList.add(seriesInfo)
            }
        }
        // 由于title，所以数量大于1即有至少1个
        if (childList.size > 1) {
            val seriesInfo = HomepageSeries().apply {
                type = HomepageSeries.SeriesHomepageType.TYPE_DIVIDER
            }
            childList.add(seriesInfo)
        } else {
            // Drops the lone title so a section with no usable series adds nothing.
            childList.clear()
        }
        list.addAll(childList)
    }

    private fun buildSeries(
        index: Int,
        channelSection: ChannelSection?,
        list: MutableList<HomepageSeries>
    ) {
        if (channelSection == null) {
            return
        }
        val childList = mutableListOf<HomepageSeries>()
        channelSection.seriesInfo?.forEach { series ->
            val seriesInfo = HomepageSeries().apply {
                type = HomepageSeries.SeriesHomepageType.TYPE_SERIES
                title = getSeriesTypeLabel(index)
                this.series = series
            }
            if (seriesInfo.series?.isUnlockFlagSet() != false) {
                return@forEach
            }
            if (childList.find { it.getDuration() == seriesInfo.getDuration() } == null) {
                childList.add(seriesInfo)
            }
        }

        list.addAll(childList)
    }

    /**
     * The label depends on the section's position in the response. Sections after the fourth get
     * an empty label.
     */
    private fun getSeriesTypeLabel(index: Int): String {
        return when (index) {
            0 -> "recommend"
            1 -> "hot"
            2 -> "theater"
            3 -> "good_choice"
            else -> ""
        }
    }

}
