/*
 * Loads a user's collected works through CollectService one page at a time and wraps each work in
 * a FeedItemState. Each request sends the stored user id and page size. A successful response
 * updates cursor and hasMore, which the next-page request then reads. Responses are passed on only
 * if the user id still matches the one the request was made with. hideItem and restoreItem edit
 * the shown list locally and keep the removed items so they can be put back.
 */
package com.bytedance.awemeopen.apps.framework.collect.works

import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.common.collect.CollectService
import com.bytedance.awemeopen.domain.collect.list.CollectCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.domain.collect.list.CollectListResult
import com.bytedance.awemeopen.service.ServiceLocator

class UserCollectWorksFragmentViewModel : FeedRecyclerListViewModel() {

    var pageToken: String = ""

    /**
     * Sent as count on every request; in this class, only resetPageSize writes it.
     */
    private var pageSize = 20

    var isSelected = false

    var needRefresh = false

    fun resetPageSize() {
        pageSize = 20
    }

    private var userOpenId = ""

    /** The page was opened with the long-press panel hidden (argument_hide_long_press_tab). */
    var isForbidLongPressArgs = false

    /** The id of the work the page was entered on ("" when none). */
    var nextPageToken = ""

    /** Whether that entered work is a live room. */
    var enterIsLive = false

    /**
     * A null id is stored as "", so UserFilteredCallback never compares against null.
     */
    fun setUserOpenId(value: String?) {
        userOpenId = value ?: ""
    }

    fun getUserOpenId(): String = userOpenId

    /**
     * Written only by a successful response, so a failed next-page load leaves it unchanged and a
     * retry asks for the same page again.
     */
    var cursor = 0L
        private set

    var hasMore = false
        private set

    /**
     * A refresh always starts from cursor 0 and ignores the stored cursor. Any other call
     * continues from the stored cursor.
     */
    override fun fetchPage(isRefresh: Boolean, callback: PageCallback<FeedItemState>) {
        if (isRefresh) {
            loadFirstPage(callback)
        } else {
            loadNextPage(callback)
        }
    }

    private fun loadFirstPage(callback: PageCallback<FeedItemState>) {
        ServiceLocator.getService(CollectService::class.java)
            .loadCollects(
                application,
                CollectListParams().apply {
                    cursor = 0
                    count = pageSize
                    // Qualified `this` is needed because the apply receiver has its own
                    // userOpenId.
                    this.userOpenId = this@UserCollectWorksFragmentViewModel.userOpenId
                },
                UserFilteredCallback(
                    userOpenId,
                    object : CollectCallback {
                        override fun onSuccess(collectListResult: CollectListResult) {
                            // A null awemeList is passed on as an empty list, and hasMore is still
                            // forwarded.
                            var awemes = collectListResult.awemeList?.map { aweme -> FeedItemState(aweme) }
                            // The cursor is stored before onData, so a next-page fetch started
                            // from that callback already uses the new cursor.
                            cursor = collectListResult.cursor
                            hasMore = collectListResult.hasMore
                            callback.onData(awemes ?: emptyList(), hasMore)
                        }

                        override fun onFailure(error: String) {
                            callback.onError(RuntimeException(error))
                        }
                    }
                )
            )
    }

    private fun loadNextPage(callback: PageCallback<FeedItemState>) {
        ServiceLocator.getService(CollectService::class.java)
            .loadCollects(
                application,
                CollectListParams().apply {
                    cursor = this@UserCollectWorksFragmentViewModel.cursor
                    count = pageSize
                    this.userOpenId = this@UserCollectWorksFragmentViewModel.userOpenId
                },
                UserFilteredCallback(
                    userOpenId,
                    object : CollectCallback {
                        override fun onSuccess(collectListResult: CollectListResult) {
                            var awemes = collectListResult.awemeList?.map { aweme -> FeedItemState(aweme) }
                            cursor = collectListResult.cursor
                            hasMore = collectListResult.hasMore
                            callback.onData(awemes ?: emptyList(), hasMore)
                        }

                        override fun onFailure(error: String) {
                            callback.onError(RuntimeException(error))
                        }
                    }
                )
            )
    }

    /**
     * Items taken out by hideItem, kept so restoreItem can reinsert them. The list is emptied in
     * onCleared.
     */
    private val removedItems = mutableListOf<FeedItemState>()


    /**
     * Removes the first item whose aid matches by building a copy without it and passing that to
     * replaceData. It returns (removed, listNowEmpty). Hiding a in [a, b] gives (true, false), and
     * hiding b next gives (true, true). An unknown aid gives (false, false).
     */
    fun hideItem(
        aid: String
    ): Pair<Boolean, Boolean> {
        val listState = dataList.value
        val removeItem = listState?.data?.firstOrNull { feed -> aid == feed.aweme.aid }
        removeItem?.let {
            removedItems.add(it)
            val newList = mutableListOf<FeedItemState>().also { list ->
                list.addAll(dataList.value?.data!!)
            }
            newList.remove(it)
            replaceData(newList)
            val deleteSuccess = true
            val isEmpty = dataList.value?.data?.isEmpty() == true
            return Pair(deleteSuccess, isEmpty)
        }
        return Pair(false, false)
    }


    /**
     * Puts a hidden item back at index 0, not where it was. Restoring a into [b, c] gives [a, b,
     * c] and returns (true, false). The call returns (false, false) if nothing was hidden, the
     * list is null or the aid was never hidden.
     */
    fun restoreItem(aid: String): Pair<Boolean, Boolean> {
        if (removedItems.size <= 0) return false to false
        dataList.value?.data?.let { list ->
            val removeItem = removedItems.firstOrNull { feed -> aid == feed.aweme.aid }
            removeItem?.let {
                removedItems.remove(it)
                val newList = mutableListOf<FeedItemState>().also {
                    it.addAll(list)
                }
                newList.add(0, it)
                replaceData(newList)
                return Pair(true, false)
            }
        }
        return Pair(false, false)
    }

    override fun onCleared() {
        removedItems.clear()
        super.onCleared()
    }

    /**
     * Drops both success and failure when the id captured at request time differs from the current
     * one, so the stale page never reaches the delegate.
     */
    inner class UserFilteredCallback(private val inputUserOpenId: String, private val delegate: CollectCallback?) : CollectCallback {

        override fun onSuccess(collectListResult: CollectListResult) {
            if (inputUserOpenId == this@UserCollectWorksFragmentViewModel.userOpenId) delegate?.onSuccess(collectListResult)
        }

        override fun onFailure(error: String) {
            if (inputUserOpenId == this@UserCollectWorksFragmentViewModel.userOpenId) delegate?.onFailure(error)
        }
    }

    companion object
}
