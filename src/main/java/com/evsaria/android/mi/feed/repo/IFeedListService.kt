/*
 * Declares the feed list service. It refreshes and pages lists by String list id from the network,
 * memory cache or disk cache, and loads comment, digg and long-tail card data. It also tracks
 * cursors and shown cells, and reacts to app, tab and page changes.
 */
package com.evsaria.android.mi.feed.repo

import android.app.Application
import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.LongTailCardResponse
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.response.CommentCellHolder
import com.evsaria.android.mi.feed.repo.response.DiggUserListHolder

interface IFeedListService : IService {

    /**
     * refresh and loadMore each come as a pair: one takes no extra request parameters and the
     * other takes a MutableMap of them.
     */
    fun refresh(listId: String): ModelResult<FeedResponse>

    fun refresh(listId: String, extraParams: MutableMap<String, String>): ModelResult<FeedResponse>

    fun refreshFromNetworkFirst(listId: String, extraParams: MutableMap<String, String>): ModelResult<FeedResponse>

    fun loadMore(listId: String): ModelResult<FeedResponse>

    fun loadMore(listId: String, extraParams: MutableMap<String, String>): ModelResult<FeedResponse>

    fun getFeedListUrl(): String?

    fun clearListCache(listId: String)

    fun init(context: Application)

    /**
     * The second overload takes its extra parameters as a read-only, nullable Map, unlike the
     * MutableMap that refresh takes.
     */
    fun loadFromMemoryCache(
        listId: String,
        isLoadFormNetwork: Boolean
    ): ModelResult<FeedResponse>

    fun loadFromMemoryCache(
        listId: String,
        extraParams: Map<String, String>?,
        isLoadFormNetwork: Boolean
    ): ModelResult<FeedResponse>

    fun loadFromDiskCache(listId: String, isLoadFormNetwork: Boolean): ModelResult<FeedResponse>

    fun updateFeedListMinFeedCount(listId: String, minFeedCount: Long)

    fun updateListCursor(listId: String, isFresh: Boolean, cursor: Long)

    /**
     * Returns a MutableMap of request parameters for a parent channel, list type and cursor. Its
     * type matches the extraParams of refresh and loadMore.
     */
    fun getFeedListRequestMaps(parentChannel: Int, listType: Int, cursor: Long): MutableMap<String, String>

    fun loadCommentList(feedListId: String, listId: String, stickIds: String): ModelResult<CommentCellHolder>

    fun loadCommentListWithCount(feedListId: String, listId: String, stickIds: String, count: Long): ModelResult<CommentCellHolder>


    fun loadLongTailCardData(cellId: Long, cellType: Int, albumId: Long, rank: Long): ModelResult<LongTailCardResponse>
    fun loadDiggList(listId: String): ModelResult<DiggUserListHolder>

    /**
     * Listeners here are keyed by list id, unlike IFeedCellService, which keys them by cell id and
     * type.
     */
    fun registerCellListenerByListId(listId: String, listener: ICellListener)

    fun unregisterCellListenerByListId(listId: String, listener: ICellListener)

    fun onCellShowed(listId: String, cellId: Long)

    fun onAppBackgroundSwitch(background: Boolean)

    fun onTabSwitch(tabId: String)

    /**
     * This takes an Int list id, while the other list methods take String list ids.
     */
    fun onPageChange(listId: Int)

    fun removeFeedCellCache(listId: String, cellType: Int, cellId: Long, isClearCache: Boolean)

    fun cacheCell(list: List<AbsFeedCell>, listId: String): List<AbsFeedCell>

}
