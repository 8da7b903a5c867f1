/*
 * Declares the feed cell service. It parses cells and items from JSON, reads cached or network
 * copies, and carries user actions such as digg, share, favorite and delete. It also sends change
 * notifications and registers listeners. Most calls name a cell by an Int type and a Long id, but
 * the order varies: some take cellType first, others take cellId first.
 */
package com.evsaria.android.mi.feed.repo

import com.bytedance.news.common.service.manager.IService
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.callback.CellChangedListener
import com.evsaria.android.mi.feed.repo.callback.ICellInteractListener
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import java.util.HashSet

interface IFeedCellService : IService {

    /**
     * The return is nullable, so callers must handle a parse that yields no cell.
     */
    fun parseFeedCell(feedJson: String): AbsFeedCell?

    fun parseAbsFeedItem(itemJson: String): AbsFeedItem?

    fun getFeedCellFromMemoryCache(cellType: Int, cellId: Long): ModelResult<AbsFeedCell>

    /**
     * Unlike getFeedCellFromNetwork, whose cellEpisodeId defaults to -1L, this method takes the
     * episode id explicitly.
     */
    fun refreshFeedCell(cellType: Int, cellId: Long, cellEpisodeId: Long): ModelResult<AbsFeedCell>

    /**
     * This takes cellType before cellId, while notifyFeedCellDataChanged below takes cellId first.
     * Because one is Int and the other Long, swapped variables fail to compile, but swapped plain
     * integer literals still compile.
     */
    fun notifyCellChanged(cellType: Int, cellId: Long, actionType: Int)

    fun notifyFeedCellDataChanged(cellId: Long, cellType: Int, status: Boolean, actionType: Int, valueExtra: Map<String, Any>?)

    fun deleteCell(cellType: Int, cellId: Long): ModelResult<Long>

    fun shareCell(cellId: Long, cellType: Int): Boolean

    /**
     * diggType defaults to 10 when called through this interface. Kotlin does not let overrides
     * redeclare the default, so implementations inherit it.
     */
    fun diggCell(
        cellId: Long,
        cellType: Int,
        like: Boolean,
        scene: Int,
        diggType: Int = 10
    ): ModelResult<LikeInfo>

    fun diggGodComment(comment: Comment, like: Boolean): ModelResult<LikeInfo>

    fun wardCell(cellId: Long, cellType: Int, ward: Boolean)

    /**
     * This has the same parameters as diggCell plus source, which defaults to null, so calls
     * without a source still compile.
     */
    fun diggCellWithSource(
        cellId: Long,
        cellType: Int,
        like: Boolean,
        scene: Int,
        diggType: Int = 10,
        source: String? = null
    ): ModelResult<LikeInfo>

    fun getRePostCorrespondComment(commentId: Long): Long?

    fun dislikeCell(
        cellId: Long,
        cellType: Int,
        listId: String,
        optionId: Long,
        optionType: Int
    ): Boolean

    fun favoriteCell(cellId: Long, cellType: Int, isFavorite: Boolean): Boolean

    fun recordCellShow(cell: AbsFeedCell?, duration: Long)

    /**
     * Returns a nullable HashSet of Int and Long pairs. A null result is distinct from an empty
     * set.
     */
    fun getChildrenInfo(cellType: Int, cellId: Long): HashSet<Pair<Int, Long>>?

    fun registerCellListener(cellId: Long, cellType: Int, listener: ICellListener)

    fun unregisterCellListener(cellId: Long, cellType: Int, listener: ICellListener)

    fun registerCellChangedListener(listener: CellChangedListener)

    fun unregisterCellChangedListener(listener: CellChangedListener)

    /**
     * Registering takes a priority, but unregistering matches on the listener alone.
     */
    fun registerCellInteractListener(priority: ICellInteractListener.Priority, listener: ICellInteractListener)

    fun unregisterCellInteractListener(listener: ICellInteractListener)

    fun rewardCoinCell(feedCell: AbsFeedCell?)

    fun playVideo(cellId: Long, cellType: Int, duration: Long, complete: Boolean, total: Long, feedCell: AbsFeedCell?): Boolean

    fun danmakuCount(cellId: Long, cellType: Int)

    fun downloadCount(cellId: Long, cellType: Int): Boolean

    fun dissCell(cellId: Long, cellType: Int, diss: Boolean, scene: Int, dissType: Int): ModelResult<String>

    fun getFeedCellFromNetwork(cellType: Int, cellId: Long, cellEpisodeId: Long = -1L): ModelResult<AbsFeedCell>

    fun goDetail(cellId: Long, cellType: Int, goDetailScene: Int, entry: String?): Boolean

    fun notifyGroMoreAdChanged(listId: String?, cell: AdFeedCell?)

    fun notifyLynxAdDemoteChanged(listId: String?, cell: AdFeedCell?)

    fun notifyLynxCellDataChanged(cellId: Long, cellType: Int, status: Boolean, actionType: Int, count: Long)

    fun notifyUserFollowToFlutter(isFollowed: Boolean, cellId: Long, cellType: Int)

    fun handleCommentDiggStateByAuthor(cellId: Long, like: Boolean)

    fun hashTagItemHostOp(hashtagId: Long, itemId: Long, operationType: Int, reason: Int, moduleId: Long): ModelResult<String>

}
