/*
 * Exposes the feed list operations of IFeedListService by forwarding each call to a singleton or
 * object: FeedListManager for loading, refreshing, paging, cursors and cell listeners,
 * SuperCommentManager for comments, FeedNetworkClient for the request count, and CellCache,
 * CellConverter and LongTailCardRepo for cell caching and long-tail cards. The class keeps no
 * state of its own. Any state shared between calls lives in those collaborators, where most calls
 * are keyed by a listId string. init hands the Application context to FeedListManager, and the
 * list hooks for tabs, impressions, pages and backgrounding are left empty.
 */
package com.evsaria.android.module.feed.repo

import android.app.Application

import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.IFeedListService
import com.evsaria.android.mi.feed.repo.bean.FeedResponse
import com.evsaria.android.mi.feed.repo.bean.LongTailCardResponse
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.response.CommentCellHolder
import com.evsaria.android.mi.feed.repo.response.DiggUserListHolder
import com.evsaria.android.module.feed.repo.manager.CellCache
import com.evsaria.android.module.feed.repo.manager.FeedListLoader
import com.evsaria.android.module.feed.repo.manager.FeedListManager
import com.evsaria.android.module.feed.repo.manager.LongTailCardRepo
import com.evsaria.android.module.feed.repo.manager.SuperCommentManager
import com.evsaria.android.module.feed.repo.network.FeedNetworkClient
import com.evsaria.android.module.feed.repo.utils.CellConverter
import com.evsaria.android.module.feed.repo.constants.FeedUrlConstants

class FeedListService: IFeedListService {

    /**
     * Sets up FeedListManager with the Application context first, then calls
     * FeedCellService.init() with no arguments.
     */
    override fun init(context: Application) {
        FeedListManager.instance.init(context)
        FeedCellService.init()
    }

    /**
     * This hook and the three after it have empty bodies, so calling them changes nothing here.
     */
    override fun onTabSwitch(tabId: String) {
    }

    override fun onCellShowed(listId: String, cellId: Long) {

    }

    override fun onPageChange(listId: Int) {
    }

    override fun onAppBackgroundSwitch(background: Boolean) {
    }

    /**
     * Forwards to loadFeedList, passing the listId and network flag unchanged.
     */
    override fun loadFromDiskCache(listId: String, isLoadFormNetwork: Boolean): ModelResult<FeedResponse> {
        return FeedListManager.instance.loadFeedList(listId, isLoadFormNetwork)
    }

    /**
     * This two-argument overload goes to fetchFeed, while the three-argument overload below goes
     * to getFeedFromCacheOrNetwork.
     */
    override fun loadFromMemoryCache(listId: String, isLoadFormNetwork: Boolean): ModelResult<FeedResponse> {
        return FeedListManager.instance.fetchFeed(listId, isLoadFormNetwork)
    }

    override fun getFeedListUrl(): String {
        return FeedUrlConstants.FEED_URL
    }

    /**
     * Builds a new empty map on each call and ignores all three parameters, so entries a caller
     * adds never carry over to later calls.
     */
    override fun getFeedListRequestMaps(
        parentChannel: Int,
        listType: Int,
        cursor: Long
    ): MutableMap<String, String> {
        return mutableMapOf()
    }

    override fun updateListCursor(listId: String, isFresh: Boolean, cursor: Long) {
        FeedListManager.instance.setCursor(listId, isFresh, cursor)
    }

    /**
     * The argument order flips here: FeedNetworkClient.updateRequestCount takes the count first
     * and the listId second.
     */
    override fun updateFeedListMinFeedCount(listId: String, minFeedCount: Long) {
        FeedNetworkClient.updateRequestCount(minFeedCount, listId)
    }

    /**
     * extraParams may be null and is passed through as is.
     */
    override fun loadFromMemoryCache(
        listId: String,
        extraParams: Map<String, String>?,
        isLoadFormNetwork: Boolean
    ): ModelResult<FeedResponse> {
        return FeedListManager.instance.getFeedFromCacheOrNetwork(listId, extraParams, isLoadFormNetwork)
    }

    override fun loadMore(listId: String, extraParams: MutableMap<String, String>): ModelResult<FeedResponse> {
        return FeedListManager.instance.loadMoreFeed(listId, extraParams)
    }

    /**
     * Same as the overload above, but sends null in place of extra parameters.
     */
    override fun loadMore(listId: String): ModelResult<FeedResponse> {
        return FeedListManager.instance.loadMoreFeed(listId, null)
    }

    override fun refresh(listId: String, extraParams: MutableMap<String, String>): ModelResult<FeedResponse> {
        return FeedListManager.instance.refreshFeed(listId, extraParams)
    }

    /**
     * Calls the same refreshFeed with the same arguments as refresh, so the two behave identically
     * through this class.
     */
    override fun refreshFromNetworkFirst(listId: String, extraParams: MutableMap<String, String>): ModelResult<FeedResponse> {
        return FeedListManager.instance.refreshFeed(listId, extraParams)
    }

    override fun refresh(listId: String): ModelResult<FeedResponse> {
        return FeedListManager.instance.refreshFeed(listId, null)
    }

    override fun loadCommentList(
        feedListId: String,
        listId: String,
        stickIds: String
    ): ModelResult<CommentCellHolder> {
        return SuperCommentManager.instance.refreshComments(feedListId, listId, stickIds)
    }

    /**
     * Differs from loadCommentList only by passing count as a fourth argument to refreshComments.
     */
    override fun loadCommentListWithCount(
        feedListId: String,
        listId: String,
        stickIds: String,
        count: Long
    ): ModelResult<CommentCellHolder> {
        return SuperCommentManager.instance.refreshComments(feedListId, listId, stickIds, count)
    }

    /**
     * Goes through FeedListLoader.fetchFeedList, yet the result is typed as a DiggUserListHolder.
     */
    override fun loadDiggList(listId: String): ModelResult<DiggUserListHolder> {
        return FeedListLoader.fetchFeedList(listId)
    }

    override fun clearListCache(listId: String) {
        CellCache.clearListCache(listId)
    }

    /**
     * cellType is not forwarded, and removeCellFromList takes cellId before listId.
     */
    override fun removeFeedCellCache(listId: String, cellType: Int, cellId: Long, isClearCache: Boolean) {
        FeedListManager.instance.removeCellFromList(cellId, listId, isClearCache)
    }

    override fun registerCellListenerByListId(listId: String, listener: ICellListener) {
        FeedListManager.instance.addCellListener(listId, listener)
    }

    /**
     * Removal is by listId plus listener, so pass the same listener object that was registered.
     */
    override fun unregisterCellListenerByListId(listId: String, listener: ICellListener) {
        FeedListManager.instance.removeCellListener(listId, listener)
    }

    override fun loadLongTailCardData(
        cellId: Long,
        cellType: Int,
        albumId: Long,
        rank: Long
    ): ModelResult<LongTailCardResponse> {
        return LongTailCardRepo.fetchLongTailCard(
            cellId,
            cellType,
            albumId,
            rank
        )
    }

    /**
     * Converts each cell, stores the converted cell in CellCache under listId, and returns the
     * converted cells in input order. An empty list gives an empty result and writes nothing to
     * the cache.
     */
    override fun cacheCell(
        list: List<AbsFeedCell>,
        listId: String
    ): List<AbsFeedCell> {
        val cellHolderList = mutableListOf<AbsFeedCell>()
        list.forEach {
            val convertCellHolder = CellConverter.convert(it)
            CellCache.addCell(convertCellHolder, listId)
            cellHolderList.add(convertCellHolder)
        }
        return cellHolderList
    }
}
