/*
 * Keeps a paged list of items for a pager screen and runs its loading as a state machine published
 * through one LiveData of ListState. Each step sets a ListState.State on the same ListState object
 * and reassigns it to the LiveData so observers are notified. Successful loads put fetched items
 * into tempData. The apply methods (mergeDataFromStart, appendData, replaceData, replaceAfterPage,
 * applyDataOrKeep) then move tempData into data without publishing again. Per-kind loading flags
 * drop a second request while one is outstanding, and updateCurrentIndex can start a load-more
 * near the end or a forward load at index 1.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.HostCoverParam
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState
import com.bytedance.awemeopen.apps.framework.framework.livedata.CallbackAfterChangedLiveData
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfig
import com.bytedance.awemeopen.apps.framework.player.FeedPlayerHelper

abstract class AosPagerListViewModel<Model>(): AosViewModel() {

    /**
     * Shared by initial load and refresh, so neither starts while the other runs; loadMore also
     * refuses while it is set.
     */
    private var loading = false
    private var loadingMore = false
    private var loadingForward = false

    /**
     * When false, updateCurrentIndex never triggers loadMore or loadForward.
     */
    open var autoLoad = true
    var pagePosition = 0

    /** The page's player (one shared player for its items), built on first use. */
    val playerHelper: FeedPlayerHelper by lazy { FeedPlayerHelper() }

    val initialIndex = DiscardFirstValueLiveData<Int>()

    private val dataList = MutableLiveData<ListState<MutableList<Model>>>()
    val dataListLiveData: LiveData<ListState<MutableList<Model>>> = dataList
    /**
     * The private LiveData gets a value in init and is only ever reassigned to a non-null
     * ListState, so these !! reads hold.
     */
    val dataSize: Int get() = dataListLiveData.value!!.data.size
    val state: ListState.State get() = dataListLiveData.value!!.state



    /**
     * Starts with 0 in initialIndex, an empty list state and a selection of -1 (see
     * selectedIndex).
     */
    init {
        initialIndex.value = 0
        dataList.value = ListState((mutableListOf()), (mutableListOf()))
    }

    // Moves the pending items into the list, merged from the start of the current data
    fun mergeDataFromStart() {
        val state = dataList.value ?: return

        val newDataList: MutableList<Model> = mutableListOf()
        // Copied out before tempData is cleared on the next line, so the pending items survive the
        // clear.
        newDataList.addAll(state.tempData)
        state.tempData.clear()

        // The merged result is copied back into the existing data list rather than replacing it,
        // so holders of state.data see the change; nothing is republished here.
        val data = mergeDataListAt(newDataList, state.data, 0)
        state.data.clear()
        state.data.addAll(data)
    }

    // Moves the pending items to the end of the list
    fun appendData() {
        val state = dataList.value ?: return

        val newDataList: MutableList<Model> = mutableListOf()
        newDataList.addAll(state.tempData)
        state.tempData.clear()

        // The current size is passed as the position, e.g. with 10 items and 3 pending,
        // buildDataList gets position 10.
        state.data.addAll(buildDataList(newDataList, state.data.size))
    }

    // Replaces the whole list with the pending items
    fun replaceData() {
        val state = dataList.value ?: return

        val newDataList: MutableList<Model> = mutableListOf()
        newDataList.addAll(state.tempData)
        state.tempData.clear()

        state.data.clear()
        state.data.addAll(newDataList)
    }

    // Replaces everything from the current page number on with the pending items
    fun replaceAfterPage() {
        val state = dataList.value ?: return

        val newDataList: MutableList<Model> = mutableListOf()
        newDataList.addAll(state.tempData)
        state.tempData.clear()

        // Keeps indices 0 to pageNumber-1. With pageNumber 4 and 10 items, 4 are kept and the
        // pending items follow. A pageNumber above the size throws IndexOutOfBoundsException.
        state.data.subList(state.pageNumber, state.data.size).clear()
        state.data.addAll(newDataList)
    }

    /**
     * Lets the subclass merge pending items into the list. If mergeDataList returns null, data is
     * left as it was, but tempData is still cleared.
     */
    fun applyDataOrKeep() {
        val state = dataList.value ?: return

        val newDataList: MutableList<Model> = mutableListOf()
        newDataList.addAll(state.tempData)
        state.tempData.clear()

        val data = mergeDataList(newDataList, state.data)
        if (data != null) {
            state.data.clear()
            state.data.addAll(data)
        }
    }

    fun trimAfterPage() {
        val state = dataList.value ?: return
        // Keeps everything up to and including pageNumber, one more than replaceAfterPage keeps:
        // pageNumber 4 keeps 5 items.
        val trimTo = state.pageNumber + 1
        state.data.subList(trimTo, state.data.size).clear()
    }

    /**
     * Republishes the same object so observers see the NEW state.
     */
    fun resetState() {
        val state = dataList.value ?: return
        state.state = ListState.State.NEW
        dataList.value = state
    }

    /**
     * Publishes REQUEST_LAUNCH_CONFIG, then waits for LaunchConfig. onReady leads to
     * startInitialLoad, and onFallback only publishes REQUEST_LAUNCH_CONFIG_FAIL.
     */
    fun requestLaunchConfig() {
        val state = dataList.value ?: return
        state.state = ListState.State.REQUEST_LAUNCH_CONFIG
        dataList.value = state
        LaunchConfig.registerListener(launchConfigObserver)
    }

    private val launchConfigObserver = object : LaunchConfig.LaunchListener {
        override fun onReady() {
            onLaunchConfigSuccess()
        }

        override fun onFallback() {
            onLaunchConfigFail()
        }
    }


    private fun onLaunchConfigSuccess() {
        val state = dataList.value ?: return
        state.state = ListState.State.REQUEST_LAUNCH_CONFIG_SUCCESS
        dataList.value = state
        startInitialLoad()
    }

    private fun onLaunchConfigFail() {
        val state = dataList.value ?: return
        state.state = ListState.State.REQUEST_LAUNCH_CONFIG_FAIL
        dataList.value = state
    }

    /**
     * Ignored while an initial load or refresh is in flight. isFirstTimeLoad = true tells
     * requestData this is the first load.
     */
    private fun startInitialLoad() {
        val state = dataList.value ?: return
        if (loading) {
            return
        }
        loading = true
        state.state = ListState.State.INITIAL_LOAD
        dataList.value = state
        requestData(initialLoadObserver, true)
    }

    /**
     * Serves both initial load and refresh. A success is treated as an initial load only when the
     * state is still INITIAL_LOAD; any other state is handled as a refresh. A failure in any other
     * state only clears the flag and records the message.
     */
    private val initialLoadObserver = object : LoadMoreCallback<Model> {
        override fun onSuccess(data: List<Model>, hasPrevious: Boolean, hasMore: Boolean) {
            loading = false
            val state = dataListLiveData.value?.state
            // The flags are written before the success handler publishes, so observers of that
            // change already see them.
            dataListLiveData.value?.hasMore = hasMore
            dataListLiveData.value?.hasPrevious = hasPrevious
            if (state == ListState.State.INITIAL_LOAD) {
                onInitialLoadSuccess(data)
            } else {
                onRefreshSuccess(data)
            }
        }

        override fun onFail(e: Exception?, lastIndex: Int) {
            loading = false
            val state = dataListLiveData.value?.state
            // A null exception or a null message becomes an empty string.
            dataListLiveData.value?.message = e?.message ?: ""
            dataListLiveData.value?.lastIndex = lastIndex
            if (state == ListState.State.INITIAL_LOAD) {
                onInitialLoadFail()
            } else if (state == ListState.State.START_REFRESH) {
                onRefreshFail()
            }
        }
    }

    private fun onInitialLoadSuccess(data: List<Model>) {
        val state = dataList.value ?: return
        state.state = ListState.State.INITIAL_SUCCESS
        // Initial results replace any pending items, unlike load-more and forward results, which
        // are appended to tempData.
        state.tempData.clear()
        state.tempData.addAll(data)
        dataList.value = state
    }

    private fun onInitialLoadFail() {
        val state = dataList.value ?: return
        state.state = ListState.State.INITIAL_FAIL
        dataList.value = state
    }


    /**
     * Reuses initialLoadObserver with isFirstTimeLoad = false, and is dropped while an initial
     * load is running.
     */
    fun startRefresh() {
        val state = dataList.value ?: return
        if (loading) {
            return
        }
        loading = true
        state.state = ListState.State.START_REFRESH
        dataList.value = state
        requestData(initialLoadObserver, false)
    }

    private fun onRefreshSuccess(data: List<Model>) {
        val state = dataList.value ?: return
        state.state = ListState.State.REFRESH_SUCCESS
        state.tempData.clear()
        state.tempData.addAll(data)
        dataList.value = state
    }

    private fun onRefreshFail() {
        val state = dataList.value ?: return
        state.state = ListState.State.REFRESH_FAIL
        dataList.value = state
    }

    /**
     * Needs hasPrevious and no forward load in flight. This method only sets the flag and
     * publishes START_LOAD_FORWARD. loadingForward stays true until refreshListener reports back.
     */
    fun loadForward() {
        val state = dataList.value ?: return
        if (!canLoadForward()) {
            return
        }
        if (loadingForward) {
            return
        }
        loadingForward = true
        state.state = ListState.State.START_LOAD_FORWARD
        dataList.value = state
    }

    /**
     * Both callbacks clear loadingForward before reporting, so a later loadForward can run.
     */
    val refreshListener = object :DataCallback<Model>{
        override fun onData(data: List<Model>, hasPrevious: Boolean) {
            loadingForward = false
            onLoadForwardSuccess(data,hasPrevious)
        }

        override fun onError(e: Exception) {
            loadingForward = false
            onLoadForwardFail()
        }
    }

    fun onLoadForwardSuccess(data: List<Model>,hasPrevious: Boolean) {
        val state = dataList.value ?: return
        state.state = ListState.State.LOAD_FORWARD_SUCCESS
        state.hasPrevious = hasPrevious
        // Appended, so pending items build up until one of the apply methods moves them into data.
        state.tempData.addAll(data)
        dataList.value = state
    }

    fun onLoadForwardFail() {
        val state = dataList.value ?: return
        state.state = ListState.State.LOAD_FORWARD_FAIL
        dataList.value = state
    }



    /**
     * Requires hasMore, and no load-more, initial load or refresh in flight. Results arrive
     * through loadMoreObserver, which is handed to the subclass.
     */
    fun loadMore() {
        val state = dataList.value ?: return
        if (!canLoadMore()) {
            return
        }
        if (loadingMore || loading) {
            return
        }
        loadingMore = true
        state.state = ListState.State.START_LOAD_MORE
        dataList.value = state
        bindLoadMoreCallback(loadMoreObserver)
    }

    private val loadMoreObserver = object : PageCallback<Model> {
        override fun onData(data: List<Model>, hasMore: Boolean) {
            loadingMore = false
            onLoadMoreSuccess(data, hasMore)
        }

        override fun onError(e: Exception?) {
            loadingMore = false
            onLoadMoreFail()
        }
    }

    private fun onLoadMoreSuccess(data: List<Model>, hasMore: Boolean) {
        val state = dataList.value ?: return
        state.state = ListState.State.LOAD_MORE_SUCCESS
        // A false value here stops later loadMore calls, since canLoadMore reads this flag.
        state.hasMore = hasMore
        state.tempData.addAll(data)
        dataList.value = state
    }

    private fun onLoadMoreFail() {
        val state = dataList.value ?: return
        state.state = ListState.State.LOAD_MORE_FAIL
        dataList.value = state
    }

    fun dislikeCurrent() {
        val state = dataList.value ?: return
        val currentIndex = selectedIndexLiveData.value
        // An index below zero or at or past the end is ignored. Every item equal to the current one
        // is removed, not just the one at that index.
        if (currentIndex!! < 0 || currentIndex >= dataListLiveData.value!!.data.size) {
            return
        }
        // The list is rebuilt without the item and republished. The load-more check then uses the
        // old index against the shorter list. With 10 items at index 8, 9 remain and 0 lie after
        // it, so a load-more is tried.
        state.state = ListState.State.DISLIKE_CURRENT
        val itemToRemove = state.data[currentIndex]
        val newDataList: MutableList<Model> = mutableListOf()
        state.data.forEach {
            if (it != itemToRemove) {
                newDataList.add(it)
            }
        }
        state.data = newDataList.toMutableList()
        buildDataList(state.data, 0)
        dataList.value = state
        loadMoreIfNearEnd(currentIndex)
    }

    fun discardAfterCurrent() {
        val state = dataList.value ?: return
        val currentIndex = selectedIndexLiveData.value!!
        // Returns when nothing is selected (-1) or the selection is already the last item.
        if (currentIndex == -1 || currentIndex >= state.data.size -1) {
            return
        }
        state.state = ListState.State.DISCARD_AFTER_CURRENT
        // Sets the page mark to the current index, so trimAfterPage keeps items up to and
        // including it: current 3 of 10 leaves 4 items.
        state.pageNumber = currentIndex
        dataList.value = state
        loadMoreIfNearEnd(selectedIndexLiveData.value!!)
    }

    /**
     * -1 means nothing is selected. The notifier copy can be moved on its own through
     * updateNotifiedIndex.
     */
    private val selectedIndex = CallbackAfterChangedLiveData(-1)
    private val selectedIndexNotifier = CallbackAfterChangedLiveData(-1)
    val selectedIndexLiveData: LiveData<Int> = selectedIndex
    val selectedIndexNotifierLiveData: LiveData<Int> = selectedIndexNotifier
    var previousIndex = -1
        private set
    var autoSelect = true

    open fun updateCurrentIndex(
        index: Int,
        silent: Boolean = false,
        ignoreAutoLoad: Boolean = false
    ) {
        // Records the old selection before both LiveData change. With silent, setValueSilently is
        // used for both.
        previousIndex = selectedIndex.value!!
        if (silent) {
            selectedIndex.setValueSilently(index)
            selectedIndexNotifier.setValueSilently(index)
        } else {
            selectedIndex.value = index
            selectedIndexNotifier.value = index
        }
        if (!autoLoad || ignoreAutoLoad) {
            return
        }
        // Near the end, a load-more is tried and the forward check is skipped. This happens even
        // when loadMore itself returns early, for example with hasMore false.
        if (loadMoreIfNearEnd(index)) {
            return
        }
        if (loadForwardIfFirst(index)) {
            return
        }
    }

    open val currentIndex: Int get() = selectedIndex.value!!

    fun updateNotifiedIndex(index: Int, replace: Boolean) {
        if (replace) {
            selectedIndexNotifier.setValueSilently(index)
        } else {
            selectedIndexNotifier.value = index
        }
    }

    private fun loadMoreIfNearEnd(currentIndex: Int): Boolean {
        val dataList = dataListLiveData.value!!
        // Counts the items after the current one. With 10 items at index 7 the diff is 2, so a
        // threshold of 3 triggers loadMore.
        val diff = dataList.data.size - (currentIndex + 1)
        val config = AosExtConfig.feedListPreloadConfig().validAutoLoadMoreLessThenBottomCount

        if (diff < config) {
            loadMore()
            return true
        }
        return false
    }

    private fun loadForwardIfFirst(currentIndex: Int) :Boolean{
        // Fires at index 1, not 0, and only when hasPrevious is true.
        if (canLoadForward() && currentIndex == 1) {
            loadForward()
            return true
        }
        return false
    }

    private fun canLoadMore(): Boolean {
        return (dataListLiveData.value?.hasMore == true)
    }

    private fun canLoadForward(): Boolean {
        return (dataListLiveData.value?.hasPrevious == true)
    }

    fun selectedPosition(): Int {
        return selectedIndex.value!!
    }

    open fun currentSelectedIndex(): Int{
        return selectedIndex.value!!
    }

    /**
     * Calls the subclass hook first, and it runs even when there is no state. It then empties
     * data, appends the episodes to tempData and publishes SERIES_CHOOSE_TARGET_EPISODE with the
     * new counts and flags.
     */
    fun chooseSeriesTargetEpisode(
        episodeList: List<Model>, totalCount: Int,
        seriesId: Int, episodeId: Int, hasPrevious: Boolean, hasMore: Boolean,
        episodeTimeStart: Long, episodeTimeEnd: Long
    ) {
        onSeriesChosen(seriesId, episodeId, episodeTimeStart, episodeTimeEnd)
        val state = dataList.value
        if (state != null) {
            state.state = ListState.State.SERIES_CHOOSE_TARGET_EPISODE
            state.data.clear()
            state.tempData.addAll(episodeList)
            state.totalCount = totalCount
            state.hasPrevious = hasPrevious
            state.hasMore = hasMore
            dataList.value = state
        }
    }

    /**
     * Sets pageNumber to lastPageNumber, so a later replaceAfterPage or trimAfterPage cuts the
     * list at that page.
     */
    fun updateSeriesSegment(episodeList: List<Model>, lastPageNumber: Int) {
        val state = dataList.value
        if (state != null) {
            state.state = ListState.State.SERIES_SEGMENT_UPDATE
            state.tempData.addAll(episodeList)
            state.pageNumber = lastPageNumber
            dataList.value = state
        }
    }

    abstract fun buildDataList(dataList: List<Model>, position: Int): List<Model>
    /**
     * Returning null makes applyDataOrKeep keep the current list.
     */
    abstract fun mergeDataList(newDataList: List<Model>, oldDataList: List<Model>): List<Model>?
    abstract fun mergeDataListAt(newDataList: List<Model>, oldDataList: List<Model>, pos: Int): List<Model>

    open fun onSeriesChosen(seriesId: Int, startId: Int, timeStart: Long, timeEnd: Long) {}
    abstract fun getPageKey(): String
    /**
     * Must eventually call onSuccess or onFail on the callback. Until then, loading stays true,
     * and initial load, refresh and loadMore are all blocked.
     */
    abstract fun requestData(callback: LoadMoreCallback<Model>, isFirstTimeLoad: Boolean)
    /**
     * No cover parameters by default.
     */
    open fun getPageConfig(): HostCoverParam? {
        return null
    }

    abstract fun bindRefreshCallback(callback: DataCallback<Model>)
    abstract fun bindLoadMoreCallback(callback: PageCallback<Model>)

    companion object

}
