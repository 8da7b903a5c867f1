/*
 * Backs a profile video pager with one page of state taken over from ProfileFeedHolder.
 * restoreFromHolder copies that state in once, and then requestData either replays the kept items
 * or asks for the first page. bindLoadMoreCallback asks for the page at the stored cursor. Both
 * paths go through requestFeed, which picks the ProfileService call by profileTab, and each
 * success stores the returned cursor and hasMore for the next request. restoreFromHolder has to
 * run before any request, because until a tab is set every request ends in onLoadError.
 */
package com.bytedance.awemeopen.apps.framework.feed.profile

import android.content.Context
import com.bytedance.awemeopen.core.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.AppInfo2
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.feed.FeedLoadCallback
import com.bytedance.awemeopen.common.feed.FeedPagingState
import com.bytedance.awemeopen.common.feed.ProfileService

open class AosUserProfileFeedFragmentViewModel : FeedPagerListViewModel() {

    /**
     * Chooses the ProfileService call in requestFeed; it is set only by restoreFromHolder.
     */
    private var profileTab: ProfileFeedHolder.ProfileTab? = null

    var userOpenId: String = ""
    protected var tabIndex: Int = 0
    /**
     * Item at tabIndex in the restored list, or null when the index did not fit the list.
     */
    private var selectedItem: FeedItemState? = null

    fun getSelectedItem(): FeedItemState? = selectedItem

    var fromGroupId: String = ""

    fun getOpenId(): String = userOpenId

    private val feedService: ProfileService = ServiceLocator.get(ProfileService::class.java)
    private var feedItems: MutableList<FeedItemState> = mutableListOf()

    /**
     * Paging state: set from the holder, then overwritten by every successful response.
     */
    private var pageSize: Int = 20
    private var cursor: Long = 0
    private var hasMore: Boolean = false

    fun getProfileTab() = profileTab
    fun getCurrentTabIndex() = tabIndex

    /**
     * Takes over the state stored in [ProfileFeedHolder] once, while no items are loaded yet.
     */
    open fun restoreFromHolder() {
        // Runs only while no items are held, so a second call after items are restored does
        // nothing.
        if (feedItems.size == 0) {
            this.pageSize = ProfileFeedHolder.pageSize
            this.cursor = ProfileFeedHolder.cursor
            this.hasMore = ProfileFeedHolder.hasMore
            this.userOpenId = ProfileFeedHolder.userOpenId
            this.fromGroupId = ProfileFeedHolder.fromGroupId
            this.profileTab = ProfileFeedHolder.profileTab
            feedItems.clear()
            feedItems.addAll(ProfileFeedHolder.feedItems)
            this.tabIndex = ProfileFeedHolder.tabIndex
            // Guards the index: with 2 items and tabIndex 3, selectedItem stays null instead of
            // throwing.
            if (feedItems.size > 0 && this.tabIndex >= 0 && this.tabIndex < feedItems.size) {
                this.selectedItem = feedItems[this.tabIndex]
            }
            // Clearing makes the hand-over one-shot; a later restore with an empty list reads the
            // holder's default values.
            ProfileFeedHolder.clear()
        }
    }

    override fun bindRefreshCallback(callback: DataCallback<FeedItemState>) {
        // No initial load on this page
    }

    override fun requestData(
        callback: LoadMoreCallback<FeedItemState>,
        directDraw: Boolean
    ) {
        fetchPage(callback, directDraw)
    }

    override fun bindLoadMoreCallback(callback: PageCallback<FeedItemState>) {
        refreshPage(callback)
    }

    private fun fetchPage(
        callback: LoadMoreCallback<FeedItemState>,
        directDraw: Boolean
    ) {
        // Restored items are answered synchronously as a new list, with no network call and with
        // the stored hasMore.
        if (feedItems.size > 0) {
            callback.onSuccess(feedItems.map { it }, false, hasMore)
        } else {
            // The first page always starts at cursor 0, whatever cursor was restored. Items from
            // this response go to the callback but are not added to feedItems.
            requestFeed(application, userOpenId, pageSize, 0, object : FeedLoadCallback {
                override fun onLoadSuccess(data: List<Aweme>, cursor: Long, hasMore: Boolean) {
                    val offlineState = data.map { FeedItemState(it) }
                    this@AosUserProfileFeedFragmentViewModel.cursor = cursor
                    this@AosUserProfileFeedFragmentViewModel.hasMore = hasMore
                    callback.onSuccess(offlineState, false, hasMore)
                }

                override fun onLoadError(e: Exception?) {
                    // A null error becomes a RuntimeException so the callback always gets a
                    // non-null exception.
                    callback.onFail(e ?: RuntimeException())
                }
            })
        }
    }

    private fun refreshPage(callback: PageCallback<FeedItemState>) {
        // Continues from the cursor of the last successful response or the restored one. Results
        // go to callback.onData, and the new cursor replaces the old one.
        requestFeed(
            application,
            userOpenId,
            pageSize,
            cursor,
            object : FeedLoadCallback {
                override fun onLoadSuccess(
                    data: List<Aweme>,
                    cursor: Long,
                    hasMore: Boolean
                ) {
                    val offlineState = data.map { FeedItemState(it) }
                    this@AosUserProfileFeedFragmentViewModel.cursor = cursor
                    this@AosUserProfileFeedFragmentViewModel.hasMore = hasMore
                    callback.onData(offlineState, hasMore)
                }

                override fun onLoadError(e: Exception?) {
                    callback.onError(e ?: RuntimeException())
                }
            })
    }

    private fun requestFeed(
        context: Context,
        openId: String,
        pageSize: Int,
        cursor: Long,
        callback: FeedLoadCallback
    ) {
        // Posts use loadProfile and likes use refreshProfile; with profileTab null the callback
        // receives an error.
        if (profileTab == ProfileFeedHolder.ProfileTab.PostsTab) {
            feedService.loadProfile(
                context,
                FeedPagingState().apply {
                    pageTitle = openId
                    this.pageSize = pageSize
                    this.cursor = cursor
                    items = AppInfo2.hostTaskList
                },
                callback
            )
        } else if (profileTab == ProfileFeedHolder.ProfileTab.LikesTab) {
            feedService.refreshProfile(
                context,
                FeedPagingState().apply {
                    pageTitle = openId
                    this.pageSize = pageSize
                    this.cursor = cursor
                    items = AppInfo2.hostTaskList
                },
                callback
            )
        } else {
            callback.onLoadError(IllegalStateException("Profile tab is not set"))
        }
    }

    /**
     * Fixed key that identifies this page to the pager framework.
     */
    override fun getPageKey(): String = "others_homepage"
}
