/*
 * Loads the posted works feed for one user from ProfileService, in pages described by
 * FeedPagingState. fetchPage requests either a first page starting at cursor 0 or a next page from
 * the stored cursor. Each success stores the returned next index and has-more flag before the
 * items, mapped to FeedItemState, go to the page callback. Every request is wrapped in
 * UserIdCallback, so a change of user id discards replies that arrive late.
 */
package com.bytedance.awemeopen.apps.framework.profile.works

import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.utils.AppInfo2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.FeedLoadCallback
import com.bytedance.awemeopen.common.feed.FeedPagingState
import com.bytedance.awemeopen.common.feed.ProfileService

class UserProfileWorksFragmentViewModel : FeedRecyclerListViewModel(){
    /**
     * Next-page position from the last successful load. loadMoreItems sends it, while refreshItems
     * always sends 0 but overwrites it from the reply.
     */
    var cursor: Long = 0
        private set

    /**
     * False until a load succeeds with hasMore true. The fragment reads it to decide whether a
     * helper request may load more.
     */
    var canLoadMore = false
        private set

    /**
     * The default page size is 20. setPageSize overrides it for one request cycle until resetPageSize
     * restores it.
     */
    private var pageSize = 20

    /**
     * Empty until setUserId is called. It is sent as pageTitle in requests and compared in
     * UserIdCallback.
     */
    private var userId = ""

    /**
     * Set by the fragment's applyEnterState and passed to the recently-seen helper; feed requests
     * here don't use it.
     */
    var extraKey = ""
    var enterIsLive = false
    var hideLongPressTab = false

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun resetPageSize() {
        pageSize = 20
    }

    /**
     * Null becomes an empty string, so the comparisons in UserIdCallback never see null.
     */
    fun setUserId(userId: String?) {
        this.userId = userId.orEmpty()
    }

    fun getUserId(): String {
        return userId
    }

    override fun fetchPage(isInitial: Boolean, callback: PageCallback<FeedItemState>) {
        if (isInitial) refreshItems(callback)
        else loadMoreItems(callback)
    }

    /**
     * Always starts at cursor 0 with the current page size. A success replaces cursor and
     * canLoadMore with the reply's values, for example nextIndex 20 and hasMore true make the next
     * load-more request start at 20.
     */
    private fun refreshItems(callback: PageCallback<FeedItemState>) {
        ServiceLocator.getService(ProfileService::class.java).loadProfile(
            application,
            FeedPagingState().apply {
                pageTitle = userId
                pageSize = this@UserProfileWorksFragmentViewModel.pageSize
                cursor = 0
                items = AppInfo2.hostTaskList
            },
            UserIdCallback(userId, object : FeedLoadCallback {
                override fun onLoadSuccess(
                    feeds: List<Aweme>,
                    nextIndex: Long,
                    hasMore: Boolean
                ) {
                    val result = feeds.map { FeedItemState(it) }
                    cursor = nextIndex
                    canLoadMore = hasMore
                    callback.onData(result, hasMore)
                }

                override fun onLoadError(e: Exception?) {
                    callback.onError(e)
                }
            })
        )
    }

    /**
     * Handles requests and replies the same way as refreshItems, but sends the stored cursor,
     * which is still 0 if no load has succeeded yet.
     */
    private fun loadMoreItems(callback: PageCallback<FeedItemState>) {
        ServiceLocator.getService(ProfileService::class.java).loadProfile(
            application,
            FeedPagingState().apply {
                pageTitle = userId
                pageSize = this@UserProfileWorksFragmentViewModel.pageSize
                cursor = this@UserProfileWorksFragmentViewModel.cursor
                items = AppInfo2.hostTaskList
            },
            UserIdCallback(userId, object : FeedLoadCallback {
                override fun onLoadSuccess(
                    feeds: List<Aweme>,
                    nextIndex: Long,
                    hasMore: Boolean
                ) {
                    val result = feeds.map { FeedItemState(it) }
                    cursor = nextIndex
                    canLoadMore = hasMore
                    callback.onData(result, hasMore)
                }

                override fun onLoadError(e: Exception?) {
                    callback.onError(e)
                }
            })
        )
    }

    // Drops results that arrive after the profile's user id has changed
    inner class UserIdCallback(
        private val inputUserOpenId: String,
        callback: FeedLoadCallback?
    ) : FeedLoadCallback {
        private val callback: FeedLoadCallback? = callback
        override fun onLoadSuccess(
            feeds: List<Aweme>,
            nextIndex: Long,
            hasMore: Boolean
        ) {
            // The id captured when the request was made must equal the current userId. Otherwise
            // both success and error are dropped silently, and the page callback gets no reply.
            if (inputUserOpenId == userId) {
                callback?.onLoadSuccess(feeds, nextIndex, hasMore)
            }
        }

        override fun onLoadError(e: Exception?) {
            if (inputUserOpenId == userId) {
                callback?.onLoadError(e)
            }
        }
    }

    companion object
}
