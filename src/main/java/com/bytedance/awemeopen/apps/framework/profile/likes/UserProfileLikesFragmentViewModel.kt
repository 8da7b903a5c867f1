/*
 * Pages a feed list for userId through the located ProfileService, turning each returned Aweme
 * into a FeedItemState for the recycler list base class. fetchPage chooses a first-page request or
 * a next-page request. Both send page size 20 and the host task list, and they differ only in the
 * cursor they send. Every request is wrapped in UserIdGuardCallback, which captures userId at send
 * time, so answers that arrive after userId has changed are dropped. A successful page stores the
 * returned cursor and hasMore, and the next loadMore reads that cursor.
 */
package com.bytedance.awemeopen.apps.framework.profile.likes

import android.content.Context
import com.bytedance.awemeopen.locator.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.utils.AppInfo2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.FeedLoadCallback
import com.bytedance.awemeopen.common.feed.FeedPagingState
import com.bytedance.awemeopen.common.feed.ProfileService

class UserProfileLikesFragmentViewModel : FeedRecyclerListViewModel() {

    var isRefreshing = false
    var isFinished = false
    /**
     * Cursor for the next page. It is written only from a successful, still-current response and
     * is sent by loadMore. It starts at 0, the same value a first-page request sends.
     */
    var cursor = 0L
        private set
    /**
     * The last hasMore the service reported. The same value is also forwarded to the page callback
     * with each page.
     */
    var hasMore = false
        private set
    var filter = ""
    /** Long press is off in the feed this grid opens (the fragment's hideLongPressTab argument). */
    var hideLongPressTab = false
    /**
     * Changing this after a request has been sent makes UserIdGuardCallback drop that request's
     * result, so neither onData nor onError reaches that request's page callback.
     */
    var userId: String = ""
        set(value) {
            field = value ?: ""
        }

    /**
     * A refresh restarts from cursor 0; any other request continues the list from the stored
     * cursor.
     */
    override fun fetchPage(isRefresh: Boolean, callback: PageCallback<FeedItemState>) {
        if (isRefresh) {
            loadFirstPage(callback)
        } else {
            loadMore(callback)
        }
    }

    private fun loadFirstPage(callback: PageCallback<FeedItemState>) {
        var service = ServiceLocator.get(ProfileService::class.java)

        val application = this.application as Context
        service.refreshProfile(application, state = FeedPagingState().apply {
            pageTitle = userId
            pageSize = 20
            // A refresh ignores the stored cursor, and the stored cursor is overwritten only when
            // this page succeeds.
            cursor = 0
            items = AppInfo2.hostTaskList
        }, callback = UserIdGuardCallback(userId, object : FeedLoadCallback {
            override fun onLoadSuccess(
                data: List<Aweme>,
                nextCursor: Long,
                hasMore: Boolean,
            ) {
                val mapData = data.map { FeedItemState(it) }
                // Stored before the page callback is told, so the next loadMore continues after
                // this page.
                this@UserProfileLikesFragmentViewModel.cursor = nextCursor
                this@UserProfileLikesFragmentViewModel.hasMore = hasMore
                callback.onData(mapData, hasMore)
            }

            override fun onLoadError(throwable: Exception?) {
                callback.onError(throwable)
            }
        }))
    }

    private fun loadMore(callback: PageCallback<FeedItemState>) {
        var service = ServiceLocator.get(ProfileService::class.java)

        val application = this.application as Context
        service.refreshProfile(application, state = FeedPagingState().apply {
            pageTitle = userId
            pageSize = 20
            // Continues from the cursor stored by the last successful page. For example, if the
            // first page returned nextCursor 20, this request sends 20.
            cursor = this@UserProfileLikesFragmentViewModel.cursor
            items = AppInfo2.hostTaskList
        }, callback = UserIdGuardCallback(userId, object : FeedLoadCallback {
            override fun onLoadSuccess(
                data: List<Aweme>,
                nextCursor: Long,
                hasMore: Boolean,
            ) {
                val mapData = data.map { FeedItemState(it) }
                this@UserProfileLikesFragmentViewModel.cursor = nextCursor
                this@UserProfileLikesFragmentViewModel.hasMore = hasMore
                callback.onData(mapData, hasMore)
            }

            override fun onLoadError(throwable: Exception?) {
                callback.onError(throwable)
            }
        }))
    }

    // Forwards results only while the requested user is still the current one.
    inner class UserIdGuardCallback(
        private val inputUserOpenId: String,
        private val delegate: FeedLoadCallback?,
    ) : FeedLoadCallback {
        override fun onLoadSuccess(
            data: List<Aweme>,
            nextCursor: Long,
            hasMore: Boolean,
        ) {
            // Compares against the outer view model's userId as it is when the answer arrives. For
            // example, a request for "a" that is answered after userId became "b" is dropped
            // silently.
            if (inputUserOpenId == userId) {
                delegate?.onLoadSuccess(data, nextCursor, hasMore)
            }
        }

        /**
         * Errors are dropped by the same rule, so a stale request never surfaces an error either.
         */
        override fun onLoadError(throwable: Exception?) {
            if (inputUserOpenId == userId) {
                delegate?.onLoadError(throwable)
            }
        }
    }

    companion object {

    }
}
