/*
 * Keeps a paged list and its load status in one ListState published through LiveData, so a list
 * screen can observe the data, hasMore and the current state together. Fetched pages arrive
 * through pageCallback or loadMoreCallback, are placed in tempData, and a new state is published.
 * reindexData or appendIndexedPage then moves tempData into data, numbering the items with the
 * subclass's indexItems. The same ListState instance is changed in place and re-posted with
 * setValue, so every change has to happen on the main thread.
 */
package com.bytedance.awemeopen.apps.framework.framework.recyclerview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.datawithstate.ListState

abstract class AosRecyclerListViewModel<Model> : AosViewModel() {

    /**
     * Seeded in init with an empty ListState; every method below reads and changes that one
     * instance.
     */
    private val mutableDataList = MutableLiveData<ListState<MutableList<Model>>>()
    val dataList: LiveData<ListState<MutableList<Model>>> = mutableDataList
    /**
     * 首次加载及刷新数据时的回调
     */
    val pageCallback = object : PageCallback<Model> {
        // Any state other than INITIAL_LOAD counts as a refresh and ends in REFRESH_SUCCESS.
        // hasMore is written before the state changes, so observers see it together with the
        // success state.
        override fun onData(data: List<Model>, hasMore: Boolean) {
            val state = dataList.value?.state
            dataList.value?.hasMore = hasMore
            if (state == ListState.State.INITIAL_LOAD) {
                setInitialSuccess(data)
            } else {
                setRefreshSuccess(data)
            }
        }

        // An error that arrives in any state other than INITIAL_LOAD or START_REFRESH is dropped
        // and nothing is published.
        override fun onError(e: Exception?) {
            val state = dataList.value?.state
            if (state == ListState.State.INITIAL_LOAD) {
                setInitialFail()
            } else if (state == ListState.State.START_REFRESH) {
                setRefreshFail()
            }
        }
    }

    /**
     * loadMore数据时的回调
     */
    val loadMoreCallback = object : PageCallback<Model> {
        // Pages only land in tempData; appendIndexedPage has to run afterwards to number them and
        // add them to data.
        override fun onData(data: List<Model>, hasMore: Boolean) {
            appendPage(data, hasMore)
        }

        override fun onError(e: Exception?) {
            setLoadMoreFail()
        }
    }


    init {
        mutableDataList.value =
            ListState(mutableListOf(), mutableListOf())
    }

    /**
     * Throws NullPointerException if the LiveData value is null; the init block sets it at
     * construction.
     */
    val dataCount: Int
        get() = mutableDataList.value?.data?.size ?: throw NullPointerException()

    /**
     * 为数据设置索引并返回
     * @param startIndex 新数据索引起始
     */
    abstract fun indexItems(data: List<Model>, startIndex: Int): MutableList<Model>

    /**
     * 获取一页数据
     * @param needRefresh 是否是刷新 refresh用于网络请求的场景  false则为加载更多等场景
     * @param callback 需要重写，在callback.onData中告知已获取数据
     */
    abstract fun fetchPage(needRefresh: Boolean, callback: PageCallback<Model>)

    /**
     * 用暂存数据替换现有数据，并从0开始重新索引
     */
    fun reindexData() {
        // tempData is copied before it is cleared, so indexItems gets items the clear cannot
        // empty. This change is not published, so observers only see it at the next setValue.
        mutableDataList.value?.let {
            it.data.clear()
            val tempData = mutableListOf<Model>().apply { addAll(it.tempData) }
            it.tempData.clear()
            it.data.addAll(indexItems(tempData, 0))
        }
    }

    /**
     * 追加新的页面
     */
    fun appendIndexedPage() {
        mutableDataList.value?.let {
            val tempData = mutableListOf<Model>().apply { addAll(it.tempData) }
            it.tempData.clear()
            // Indices continue from the current size: with 10 loaded items and 5 pending, the new
            // items get indices 10 to 14, loadedCount becomes 10, requestCount becomes 5 and data
            // holds 15 items.
            val newData = indexItems(tempData, it.data.size)
            it.loadedCount = it.data.size
            it.requestCount = newData.size
            it.data.addAll(newData)
        }
    }

    /**
     * 替换数据全集
     * @param replacedList 新数据
     */
    fun replaceData(replacedList: MutableList<Model>) {
        mutableDataList.value?.let {
            it.data.clear()
            // The caller's replacedList is emptied after it is copied, so that list no longer
            // holds the data once this returns.
            val newData = mutableListOf<Model>().apply { addAll(replacedList) }
            replacedList.clear()
            it.data.addAll(indexItems(newData, 0))
        }
    }

    // TODO: fix multi times mark new page
    fun markNew() {
        mutableDataList.value?.let {
            it.state = ListState.State.NEW
            mutableDataList.setValue(it)
        }
    }

    // TODO: fix multi times markClear
    fun clearData() {
        mutableDataList.value?.let {
            // A repeat call returns early, without clearing or notifying again.
            if (it.state == ListState.State.CLEAR_DATA) return
            it.state = ListState.State.CLEAR_DATA
            it.data.clear()
            it.requestCount = 0
            it.loadedCount = 0
            it.hasMore = false
            mutableDataList.setValue(it)
        }
    }

    fun markNewRetry() {
        mutableDataList.value?.let {
            it.state = ListState.State.NEW
            mutableDataList.setValue(it)
        }
    }

    /**
     * 标记首次加载
     */
    fun markInitialLoad() {
        mutableDataList.value?.let {
            it.state = ListState.State.INITIAL_LOAD
            mutableDataList.setValue(it)
        }
    }

    /**
     * 首次加载成功
     */
    private fun setInitialSuccess(data: List<Model>) {
        mutableDataList.value?.let {
            it.state = ListState.State.INITIAL_SUCCESS
            it.tempData.clear()
            it.tempData.addAll(data)
            mutableDataList.setValue(it)
        }
    }

    /**
     * 首次加载失败
     */
    private fun setInitialFail() {
        mutableDataList.value?.let {
            it.state = ListState.State.INITIAL_FAIL
            mutableDataList.setValue(it)
        }
    }

    /**
     * 刷新成功
     */
    private fun setRefreshSuccess(data: List<Model>) {
        mutableDataList.value?.let {
            it.state = ListState.State.REFRESH_SUCCESS
            it.tempData.clear()
            it.tempData.addAll(data)
            mutableDataList.setValue(it)
        }
    }

    /**
     * 刷新失败
     */
    private fun setRefreshFail() {
        mutableDataList.value?.let {
            it.state = ListState.State.REFRESH_FAIL
            mutableDataList.setValue(it)
        }
    }

    /**
     * 开始load more
     */
    fun startLoadMore() {
        mutableDataList.value?.let {
            // Because let is inline, this return exits startLoadMore itself. Nothing is published
            // when hasMore is false or a load-more is already running.
            if (!canLoadMore()) return
            if (it.state == ListState.State.START_LOAD_MORE) return
            it.state = ListState.State.START_LOAD_MORE
            mutableDataList.setValue(it)
        }
    }

    /**
     * 下一页获取成功
     */
    fun appendPage(list: List<Model>, nextPageHasMore: Boolean) {
        mutableDataList.value?.let {
            it.state = ListState.State.LOAD_MORE_SUCCESS
            it.hasMore = nextPageHasMore
            // Adds without clearing, so two successes before appendIndexedPage leave both pages in
            // tempData.
            it.tempData.addAll(list)
            mutableDataList.setValue(it)
        }
    }

    /**
     * 下一页获取失败
     */
    fun setLoadMoreFail() {
        mutableDataList.value?.let {
            it.state = ListState.State.LOAD_MORE_FAIL
            mutableDataList.setValue(it)
        }
    }

    /**
     * Reads hasMore. pageCallback and appendPage update it from each response, and clearData
     * resets it to false.
     */
    fun canLoadMore(): Boolean {
        val dataWithState = dataList.value
        return dataWithState != null && dataWithState.hasMore
    }
}
