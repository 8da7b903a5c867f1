/*
 * Hands a collection feed from UserCollectFeedStore to a pager list, then pages further through
 * CollectService. startInitialLoad must run first: it copies the stored snapshot into fields and
 * then clears the store. The first page is served from that copy without a request. Later pages
 * start at the stored cursor, and each response advances cursor and hasMore. requestCollectList
 * fails every call made while profileTab is not CollectTab, which is the case before
 * startInitialLoad has run.
 */
package com.bytedance.awemeopen.apps.framework.feed.collect

import android.content.Context
import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemState
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.DataCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.LoadMoreCallback
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.PageCallback
import com.bytedance.awemeopen.apps.framework.framework.viewpager.FeedPagerListViewModel
import com.bytedance.awemeopen.common.collect.CollectService
import com.bytedance.awemeopen.domain.collect.list.CollectCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.domain.collect.list.CollectListResult

class AosUserCollectFeedFragmentViewModel: FeedPagerListViewModel()
{
    private var userOpenId: String = ""

    private var profileTab: UserCollectFeedStore.ProfileTab? =  null

    /**
     * Items taken from the store; only startInitialLoad fills this list, and network pages are
     * never added to it.
     */
    private var feeds: MutableList<FeedItemState> = mutableListOf()

    private var pageSize: Int = 20

    private var cursor: Long = 0L

    private var hasMore: Boolean = false

    private var selectedIndex2: Int = 0

    var selectedFeed: FeedItemState? = null
        private set

    private val collectService = ServiceLocator.get(CollectService::class.java)

    override fun getPageKey(): String = "collection_feed"

    fun onLaunchConfigSuccess(): String = userOpenId

    fun onLaunchConfigFail():
        UserCollectFeedStore.ProfileTab? = profileTab

    fun onInitialLoadFail(): Int = selectedIndex2

    fun startInitialLoad() {
        // Once feeds holds items, later calls change nothing. If the store held no items, feeds
        // stays empty and a later call reads the store again, which by then has been cleared.
        if (feeds.size == 0) {
            pageSize = UserCollectFeedStore.getPageSize()
            cursor = UserCollectFeedStore.getCursor()
            hasMore = UserCollectFeedStore.getHasMore()
            userOpenId = UserCollectFeedStore.getUserOpenId()
            profileTab = UserCollectFeedStore.getProfileTab()
            with(feeds) {
                clear()
                addAll(UserCollectFeedStore.datas)
                selectedIndex2 = UserCollectFeedStore.getSelectedIndex()

                // selectedFeed is set only for an index inside the list: with 3 items, index 2
                // picks the third item, while index 3 leaves selectedFeed unchanged.
                if (size > 0 && (selectedIndex2 in 0 until size)) {
                    selectedFeed = get(selectedIndex2)
                }
            }
            // datas is a live view of the store's list, so the items are copied into feeds above
            // before clear empties it.
            UserCollectFeedStore.clear()
        }
    }

    override fun requestData(callback: LoadMoreCallback<FeedItemState>, isRefresh: Boolean) {
        loadFirstPage(callback)
    }

    override fun bindLoadMoreCallback(callback: PageCallback<FeedItemState>) {
        loadNextPage(callback)
    }

    override fun bindRefreshCallback(callback: DataCallback<FeedItemState>) {

    }


    private fun loadFirstPage(pageLoadCallback: LoadMoreCallback<FeedItemState>) {
        // A handed-off list is returned as a copy, with the stored hasMore and no request. Only an
        // empty view model fetches, and it starts from cursor 0.
        if (feeds.size > 0) {
            pageLoadCallback.onSuccess(ArrayList(feeds), false, hasMore)
            return
        }
        requestCollectList(application, userOpenId, pageSize, 0, object : CollectCallback {
            override fun onSuccess(collectListResult: CollectListResult) {
                // A null awemeList becomes an empty page, while cursor and hasMore still take the
                // response values.
                val data = collectListResult.awemeList?.map { FeedItemState(it) }
                cursor = collectListResult.cursor
                hasMore = collectListResult.hasMore
                pageLoadCallback.onSuccess(data.orEmpty(), false, hasMore)
            }

            override fun onFailure(msg: String) {
                pageLoadCallback.onFail(RuntimeException(msg))
            }
        })
    }

    private fun loadNextPage(pageLoadCallback: PageCallback<FeedItemState>) {
        // Continues from the current cursor: with a stored cursor of 40, the first load-more sends
        // cursor 40.
        requestCollectList(application,
            userOpenId,
            pageSize,
            cursor,
            object : CollectCallback {
                override fun onSuccess(collectListResult: CollectListResult) {
                    val data = collectListResult.awemeList?.map { FeedItemState(it) }
                    cursor = collectListResult.cursor
                    hasMore = collectListResult.hasMore
                    pageLoadCallback.onData(data.orEmpty(), hasMore)
                }

                override fun onFailure(msg: String) {
                    pageLoadCallback.onError(RuntimeException(msg))
                }
            })
    }

    private fun requestCollectList(context: Context, userOpenId: String, pageSize: Int, cursor: Long, callback: CollectCallback) {
        // For any other tab, including null, no request is made and the callback gets a failure.
        if (profileTab == UserCollectFeedStore.ProfileTab.CollectTab) {
            val param = CollectListParams().also {
                it.userOpenId = userOpenId
                it.count = pageSize
                it.cursor = cursor
            }
            collectService.loadCollects(context, param, callback)
        } else {
            callback.onFailure("Profile tab is not set")
        }
    }
}
