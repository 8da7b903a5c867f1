/*
 * Exposes feed cell operations through one singleton: reading cells from the memory cache or the
 * network, sending user actions on cells and comments, parsing cell JSON and managing listeners.
 * Nearly every method forwards to FeedCellManager, CellChangeManager, CellCache, FeedNetworkClient
 * or the parsers, so cell data and its state live in those objects. The only state held here is
 * three priority lists of interaction listeners. Several action methods first broadcast an action
 * code through invokeCellInteract and only then call the manager. The websocket listener is
 * registered only once init has been called.
 */
package com.evsaria.android.module.feed.repo

import android.annotation.SuppressLint
import android.util.Log

import com.bytedance.news.common.service.manager.ServiceManager
import com.evsaria.android.business_utils.applog.AppLogDebugUtil
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.i_message.IMessageService
import com.evsaria.android.mi.feed.repo.IFeedCellService
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedItem
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.callback.CellChangedListener
import com.evsaria.android.mi.feed.repo.callback.ICellInteractListener
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.module.feed.repo.manager.CellCache
import com.evsaria.android.module.feed.repo.manager.CellChangeManager
import com.evsaria.android.module.feed.repo.manager.FeedCellManager
import com.evsaria.android.module.feed.repo.network.FeedNetworkClient
import com.evsaria.android.module.feed.repo.parser.FeedCellFactory
import com.evsaria.android.module.feed.repo.parser.FeedItemParser
import com.evsaria.android.module.feed.repo.utils.FirstRefreshCountCache

import org.json.JSONObject

@SuppressLint("CI_ByteDanceKotlinRules_Static_Names")
object FeedCellService:IFeedCellService {

    /**
     * Index 0 holds HIGH, 1 holds MID and 2 every other priority; invokeCellInteract walks them in
     * that index order.
     */
    private val cellInteractListeners = arrayListOf(arrayListOf<ICellInteractListener>(), arrayListOf(), arrayListOf())

    /**
     * Returns the object itself, so Java callers can reach the singleton through a static method.
     */
    @JvmStatic
    fun getInst() = this

    fun init() {
        // The safe call means that when no message service is found, nothing is registered and no
        // error is raised.
        ServiceManager.getService(IMessageService::class.java)?.addWsMsgListener(10, FeedWsMessageListener())
    }

    /**
     * Reads only the in-memory cells: a hit is wrapped as a success with an empty message, and a
     * miss returns a data error without touching the network.
     */
    override fun getFeedCellFromMemoryCache(cellType: Int, cellId: Long): ModelResult<AbsFeedCell> {
        FeedCellManager.getCell(cellType, cellId)?.let {
            return ModelResult.getSuccess("", it)
        }
        return ModelResult.getDataError()
    }

    override fun getFeedCellFromNetwork(cellType: Int, cellId: Long, cellEpisodeId: Long): ModelResult<AbsFeedCell> {
        return FeedCellManager.fetchCell(cellType, cellId, cellEpisodeId)
    }

    override fun refreshFeedCell(cellType: Int, cellId: Long, cellEpisodeId: Long): ModelResult<AbsFeedCell> {
        // Type 1 is loaded through loadCellWithStats and ignores cellEpisodeId; every other type
        // takes the same path as getFeedCellFromNetwork.
        return if (cellType == 1) {
            FeedCellManager.loadCellWithStats(cellId)
        } else {
            FeedCellManager.fetchCell(cellType, cellId, cellEpisodeId)
        }
    }

    override fun diggCell(cellId: Long, cellType: Int, like: Boolean, scene: Int, diggType: Int): ModelResult<LikeInfo> {
        // Passes no source, so the listener broadcast and the manager call are the same as in
        // diggCellWithSource.
        return diggCellWithSource(cellId, cellType, like, scene, diggType)
    }

    override fun diggCellWithSource(cellId: Long, cellType: Int, like: Boolean, scene: Int, diggType: Int, source: String?): ModelResult<LikeInfo> {
        // Listeners hear about the action before the request is made, and what they return does
        // not stop the manager call that follows.
        invokeCellInteract(1, cellType, like, cellId)
        return FeedCellManager.setLikeState(cellType, cellId, like, scene, diggType, listId = source)
    }

    override fun handleCommentDiggStateByAuthor(cellId: Long, like: Boolean) {
        FeedCellManager.setWardComment2(cellId ,like)
    }

    override fun dissCell(cellId: Long, cellType: Int, diss: Boolean, scene: Int, dissType: Int): ModelResult<String> {
        invokeCellInteract(2, cellType, diss, cellId)
        return FeedCellManager.updateCellState(cellType, cellId, diss, scene, dissType)
    }

    override fun wardCell(cellId: Long, cellType: Int, ward: Boolean) {
        invokeCellInteract(7, cellType, ward, cellId)
        FeedCellManager.commitCellChange(cellType, cellId, ward)
    }

    override fun favoriteCell(cellId: Long, cellType: Int, isFavorite: Boolean): Boolean {
        invokeCellInteract(3, cellType, isFavorite, cellId)
        return FeedCellManager.setFavoriteRemote(cellType, cellId, isFavorite)
    }

    override fun dislikeCell(cellId: Long, cellType: Int, listId: String, optionId: Long, optionType: Int): Boolean {
        // A dislike is always broadcast with status true, whatever the option chosen.
        invokeCellInteract(4, cellType, true, cellId)
        return FeedCellManager.updateListMembership(cellId, cellType, listId, optionId, optionType)
    }

    override fun goDetail(cellId: Long, cellType: Int, goDetailScene: Int, entry: String?): Boolean {
        return FeedCellManager.increaseGoDetailCount(cellType, cellId, goDetailScene, entry)
    }

    override fun shareCell(cellId: Long, cellType: Int): Boolean {
        invokeCellInteract(5, cellType, true, cellId)
        return FeedCellManager.deleteCell(cellType, cellId)
    }

    override fun playVideo(cellId: Long, cellType: Int, duration: Long, complete: Boolean, total: Long, feedCell: AbsFeedCell?): Boolean {
        return FeedCellManager.reportCellAction(cellType, cellId, duration, complete, total, feedCell)
    }

    override fun downloadCount(cellId: Long, cellType: Int): Boolean {
        return FeedNetworkClient.downloadItem(cellType, cellId)
    }

    override fun danmakuCount(cellId: Long, cellType: Int) {
        FeedCellManager.markCellHidden(cellId ,cellType)
    }

    override fun diggGodComment(comment: Comment, like: Boolean): ModelResult<LikeInfo> {
        // Comment likes are broadcast under cell type 8 with the comment id as cellId; passing
        // itemId puts it into the listeners' extra JSON as "item_id".
        invokeCellInteract(1, 8, like, comment.commentId, comment.itemId)
        return FeedCellManager.likeComment(comment, like)
    }

    override fun deleteCell(cellType: Int, cellId: Long): ModelResult<Long> {
        return FeedCellManager.deleteCellRemote(cellType, cellId)
    }

    override fun hashTagItemHostOp(
        hashtagId: Long,
        itemId: Long,
        operationType: Int,
        reason: Int,
        moduleId: Long
    ): ModelResult<String> {
        return FeedNetworkClient.postHashtagOperation(hashtagId, itemId, operationType, reason, moduleId);
    }

    override fun notifyGroMoreAdChanged(listId: String?, cell: AdFeedCell?) {
        CellChangeManager.notifyGroMoreAdChanged(listId, cell)
    }

    override fun notifyLynxAdDemoteChanged(listId: String?, cell: AdFeedCell?) {
        CellChangeManager.notifyLynxAdDemoteChanged(listId, cell)
    }

    override fun registerCellListener(cellId: Long, cellType: Int, listener: ICellListener) {
        FeedCellManager.addCellListener(cellType, cellId, listener)
    }

    override fun unregisterCellListener(cellId: Long, cellType: Int, listener: ICellListener) {
        FeedCellManager.removeCellListener(cellType, cellId, listener)
    }

    override fun parseFeedCell(feedJson: String): AbsFeedCell? {
        // Any Throwable, malformed JSON included, is logged with its stack trace and turned into a
        // null result, so callers must handle null.
        return try {
            FeedCellFactory.parseCell(JSONObject(feedJson))
        } catch (throwable: Throwable) {
            AppLogDebugUtil.log("ParseFeedCell Error", Log.getStackTraceString(throwable))
            null
        }
    }

    override fun parseAbsFeedItem(itemJson: String): AbsFeedItem? {
        // Failures are handled as in parseFeedCell: logged, then null.
        return try {
            FeedItemParser.parseAbsFeedItem(JSONObject(itemJson), true)
        } catch (throwable: Throwable) {
            AppLogDebugUtil.log("ParseFeedItem Error", Log.getStackTraceString(throwable))
            null
        }
    }

    override fun notifyFeedCellDataChanged(cellId: Long, cellType: Int, status: Boolean, actionType: Int, valueExtra: Map<String, Any>?) {
        FeedCellManager.updateCellByAction(cellId, cellType, status, actionType, valueExtra)
    }

    override fun registerCellInteractListener(priority: ICellInteractListener.Priority, listener: ICellInteractListener) {
        // ArrayList accepts duplicates, so registering the same listener twice makes it run twice
        // per action.
        when (priority) {
            ICellInteractListener.Priority.HIGH -> cellInteractListeners[0].add(listener)
            ICellInteractListener.Priority.MID -> cellInteractListeners[1].add(listener)
            else -> cellInteractListeners[2].add(listener)
        }
    }

    override fun unregisterCellInteractListener(listener: ICellInteractListener) {
        // Removes the listener from every priority list, but only its first occurrence in each.
        cellInteractListeners.forEach {
            it.remove(listener)
        }
    }

    override fun getChildrenInfo(cellType: Int, cellId: Long): HashSet<Pair<Int, Long>>? {
        // Null when the type has no entry or the id is not recorded under it.
        return CellCache.replyKeysByType[cellType]?.get(cellId)
    }

    override fun getRePostCorrespondComment(commentId: Long): Long? {
        // Null when the comment id has no recorded entry.
        return CellCache.rootCellIds[commentId]
    }

    override fun notifyUserFollowToFlutter(isFollowed: Boolean, cellId: Long, cellType: Int) {
        // Only informs interaction listeners with code 12; no manager or network call is made.
        invokeCellInteract(12, cellType, isFollowed, cellId)
    }

    // Listeners are visited from high to low priority; once one reports the action as handled,
    // the remaining ones are only informed of it.
    fun invokeCellInteract(actionType: Int, cellType: Int, status: Boolean, cellId: Long = 0L, itemId: Long? = null) {
        // One JSON object is built per call and handed to every listener in it.
        val extra = JSONObject()
        itemId?.let { extra.put("item_id", it) }
        // Once a listener returns true, the flag stays true for the rest of the call. For example,
        // with A in HIGH and B, C in MID, if A returns false and B returns true, then C is still
        // called but receives true and its result is ignored.
        var isHandle = false
        cellInteractListeners.forEach {
            it.forEach { listener ->
                if (isHandle) {
                    listener.onCellInteract(actionType, cellType, status, isHandle, cellId, extra)
                } else {
                    // Only while nothing has handled the action does a listener's return value
                    // count.
                    isHandle = listener.onCellInteract(actionType, cellType, status, isHandle, cellId, extra)
                }
            }
        }
    }

    override fun registerCellChangedListener(listener: CellChangedListener) {
        CellChangeManager.addCellChangedListener(listener)
    }

    override fun unregisterCellChangedListener(listener: CellChangedListener) {
        CellChangeManager.removeCellChangedListener(listener)
    }

    override fun notifyLynxCellDataChanged(
        cellId: Long,
        cellType: Int,
        status: Boolean,
        actionType: Int,
        count: Long
    ) {
        // Passes the new count through to the manager, along with the action type and status.
        FeedCellManager.updateCellStats(cellId, cellType, status, actionType, count)
    }

    override fun notifyCellChanged(cellType: Int, cellId: Long, actionType: Int) {
        FeedCellManager.refreshCell(cellType, cellId, actionType)
    }

    override fun rewardCoinCell(feedCell: AbsFeedCell?) {
        FeedCellManager.markCellUpdated(feedCell)
    }

    override fun recordCellShow(cell: AbsFeedCell?, duration: Long) {
        // A null cell is ignored, so no show count or duration is recorded for it.
        if (cell != null) {
            FirstRefreshCountCache.addShowCount(cell.cellId, duration)
        }
    }
}
