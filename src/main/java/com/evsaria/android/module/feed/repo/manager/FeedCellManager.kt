/*
 * Keeps cached feed cells in step with user actions and server calls, and tells listeners when a
 * cell changes. Lookups go through CellCache by cell type and id. Most actions change the cached
 * cell locally, call FeedNetworkClient or CommentNetwork, then notify through CellChangeManager.
 * setFavoriteRemote is the exception and calls the server before the local change. The update*
 * setters and the updateCellByAction branches only apply values passed in, and notify only when
 * something differs. Listeners registered here are stored per type and id and are reached only by
 * dispatchCellChanged and refreshCell. Each method except the instance getter first asks
 * PatchProxy.proxy; when the result reports isSupported, it returns that result and skips its own
 * body.
 */
package com.evsaria.android.module.feed.repo.manager

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.ImageUrlModel
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.LikeInfo
import com.evsaria.android.mi.feed.repo.StoryCellTypes
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.CollectionAlbumCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.Comment
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.bean.extra.CollectionAlbumInfo
import com.evsaria.android.mi.feed.repo.bean.extra.ItemMeta
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.feed.repo.utils.FeedCellActions
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils
import com.evsaria.android.mi.feed.repo.utils.FeedCellUtils2
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.mi.usercenter.IUserCenterService
import com.evsaria.android.module.feed.repo.network.CommentNetwork
import com.evsaria.android.module.feed.repo.network.FeedNetworkClient
import com.evsaria.android.module.feed.repo.utils.CellConverter
import com.evsaria.android.module.feed.repo.utils.FirstRefreshCountCache
import com.evsaria.android.utils.CancelableTaskManager
import java.util.concurrent.ConcurrentHashMap

/**
 * A Kotlin object, so one instance per process holds the listener map and the stored Application,
 * and every caller shares them; the lint suppression covers that static reference.
 */
@SuppressLint("StaticFieldLeak")
object FeedCellManager {
    // Callers reach this object as `FeedCellManager.instance`.
    @JvmStatic
    val instance: FeedCellManager get() = this

    /**
     * Passed to every PatchProxy.proxy call made by this object's methods; the two nested task
     * classes each have their own field instead.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private val TAG = FeedCellManager::class.java.simpleName
    private var appContext: Application? = null
    /**
     * Outer key is the cell type, inner key the cell id, value the set of listeners for that cell.
     * Both maps are concurrent, but the innermost sets are plain HashSets, so every read or write
     * of a set below holds that set's lock.
     */
    private val cellListeners: ConcurrentHashMap<Int, ConcurrentHashMap<Long, HashSet<ICellListener>>> = ConcurrentHashMap()

    /**
     * Only stores the Application; the network check in fetchCell uses
     * SuperCommentManager.context, not this field.
     */
    fun init(context: Application) {
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 19399).isSupported) {
            return
        }
        appContext = context
    }

    /**
     * Looks up the requested type first and tries a related type only on a miss: type 1 falls back
     * to 23, and types 2 and 24 fall back to 29. For example, getCell(1, 42) with nothing cached
     * under type 1 returns the type 23 cell with id 42, if any. There is only one fallback step,
     * and other types, including 23 and 29, get none.
     */
    fun getCell(cellType: Int, cellId: Long): AbsFeedCell? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId), this, changeQuickRedirect, false, 19400)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as AbsFeedCell?
        }

        // A missing type map, a missing id or a reference that yields nothing all end up as null
        // here.
        var cell = CellCache.cellRefsByType[cellType]?.get(cellId)?.get()

        if (cell == null) {
            // 在关联的 cell 类型中查找
            if (cellType == 1) {
                cell = CellCache.cellRefsByType[23]?.get(cellId)?.get()
            } else if (cellType == 2 || cellType == 24) {
                cell = CellCache.cellRefsByType[29]?.get(cellId)?.get()
            }
        }
        return cell
    }

    fun addCellListener(cellType: Int, cellId: Long, listener: ICellListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, listener), this, changeQuickRedirect, false, 19427).isSupported) {
            return
        }
        // getOrPut on a ConcurrentMap never replaces an existing entry, so two threads registering
        // on the same cell at once end up adding to the same set.
        val listeners = cellListeners.getOrPut(cellType) { ConcurrentHashMap<Long, HashSet<ICellListener>>() }
                .getOrPut(cellId) { HashSet<ICellListener>() }
        synchronized(listeners) {
            listeners.add(listener)
        }
    }

    fun removeCellListener(cellType: Int, cellId: Long, listener: ICellListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, listener), this, changeQuickRedirect, false, 19388).isSupported) {
            return
        }
        // Does nothing if no set exists for this type and id. Removing the last listener leaves an
        // empty set in the map.
        cellListeners[cellType]?.get(cellId)?.let { listeners ->
            synchronized(listeners) { listeners.remove(listener) }
        }
    }

    /**
     * Fetches a cell from the server and caches it. Network availability is checked first, and
     * only types 1, 23, 8, 9, 15 and 17 are handled. Any other type returns the data-error result
     * without sending a request.
     */
    fun fetchCell(cellType: Int, cellId: Long, groupId: Long): ModelResult<AbsFeedCell> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, groupId), this, changeQuickRedirect, false, 19395)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<AbsFeedCell>
        }

        if (!BaseNetworkUtils.isNetworkAvailable(SuperCommentManager.context)) {
            return ModelResult.getNetworkNotAvailableError()
        }

        when(cellType) {
            1, 23 -> {
                val result = FeedNetworkClient.requestFeedCell(cellType, cellId)
                // A fetched item is handed to FeedListManager.addGhostCell before the raw network
                // result is returned to the caller.
                result.data?.let { FeedListManager.addGhostCell(it) }
                return result
            }
            9 -> {
                val result = CommentNetwork.fetchReply(cellId)
                val reply = result.data
                var replyCell: AbsFeedCell? = null
                if (reply != null) {
                    var cell = ReplyFeedCell().apply {
                        this.cellType = 9
                        this.cellId = reply.replyId
                        this.reply = reply
                    }
                    // The converted cell, not the raw ReplyFeedCell, is the object that gets
                    // cached and returned.
                    replyCell = CellConverter.convert(cell)
                    CellCache.addCell(replyCell)
                }
                // Status code and description come from the reply fetch. The data is null when the
                // fetch returned no reply, even if the status looks successful.
                return ModelResult(result.statusCode, result.description, replyCell)
            }
            8 -> {
                val result = CommentNetwork.fetchComment(cellId)
                val comment = result.data
                var commentCell: AbsFeedCell? = null
                if (comment != null) {
                    var cell = CommentFeedCell().apply {
                        this.cellType = 8
                        this.cellId = comment.commentId
                        this.comment = comment
                    }
                    commentCell = CellConverter.convert(cell)
                    CellCache.addCell(commentCell)
                }
                return ModelResult(result.statusCode, result.description, commentCell)
            }
            15, 17 -> {
                // groupId is sent only for types 15 and 17; the 1/23 branch above ignores it.
                val result = FeedNetworkClient.requestFeedCell(cellType, cellId, groupId)
                result.data?.let { FeedListManager.addGhostCell(it) }
                return result
            }
            else -> return ModelResult.getDataError()
        }
    }

    /**
     * Asks the server for fresh stats for one item id and merges them into the cached cell. The
     * success result is returned only if the response is successful, non-empty, and mergeStats
     * reports a merge. Every other outcome returns the error result with the code below and null
     * data.
     */
    fun loadCellWithStats(cellId: Long): ModelResult<AbsFeedCell> {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellId), this, changeQuickRedirect, false, 19413)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<AbsFeedCell>
        }

        var statResult = FeedNetworkClient.refreshItemCells(arrayOf(cellId.toString()))
        if (statResult.isSuccess && statResult.data != null && statResult.data.size > 0) {
            // Uses type 1, so a cell cached only under type 23 is still found through getCell's
            // fallback. A missing cell is passed to mergeStats as null.
            var cell = getCell(1, cellId)
            if (CellConverter.mergeStats(cell, statResult.data[0])) {
                return ModelResult.getSuccess("", cell)
            }
        }

        return ModelResult.getError(10000003, "", null)
    }

    /**
     * Changes the like state locally first, then posts it to the server and notifies listeners.
     * The returned value is the server result. The notification and the hasCachedCell call happen
     * whatever that result is, so a failed post leaves the local change in place.
     */
    fun setLikeState(
            cellType: Int,
            cellId: Long,
            isLike: Boolean,
            diggType: Int,
            diggSubType: Int = 10,
            cell: AbsFeedCell? = null,
            listId: String? = null): ModelResult<LikeInfo> {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, (if (isLike) 1 else 0).toByte(), diggType, diggSubType, cell, listId), this, changeQuickRedirect, false, 19406)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<LikeInfo>
        }

        // Recorded before anything else, including the case where no cell is cached.
        FirstRefreshCountCache.recordAction(1, cellId, isLike)

        // A caller-supplied cell takes priority over the cache, which lets likeComment act on a
        // cell it just created.
        val realCell = cell ?: getCell(cellType, cellId)

        if (realCell != null) {
            // Locks on the cell object itself, the same lock increaseGoDetailCount uses, so
            // concurrent updates to one cell do not interleave.
            synchronized(realCell) {
                FeedCellActions.updateLike(realCell, isLike, diggSubType)
            }
            var result: ModelResult<LikeInfo> = ModelResult.getDataError()
            result = FeedNetworkClient.postCellLike(cellType, cellId, isLike, diggType, diggSubType)
            // listId goes only to notifyCellChangedForList; updateCellState uses the plain
            // notifyCellChanged instead.
            CellChangeManager.notifyCellChangedForList(realCell, ICellListener.ACTION_CELL_LIKE, listId)
            FeedListManager.hasCachedCell(cellId)
            return result
        } else {
            // With no cell to update, only the server is told and no listener hears of it.
            return FeedNetworkClient.postCellLike(cellType, cellId, isLike, diggType, diggSubType)
        }
    }

    /**
     * Same as setLikeState with no list id, so the notification goes out without a list.
     */
    fun setLike(
            cellType: Int,
            cellId: Long,
            isLike: Boolean,
            diggType: Int,
            diggSubType: Int,
            cell: AbsFeedCell?): ModelResult<LikeInfo> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, (if (isLike) 1 else 0).toByte(), diggType, diggSubType, cell), this, changeQuickRedirect, false, 19404)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<LikeInfo>
        }
        return setLikeState(cellType, cellId, isLike, diggType, diggSubType, cell)
    }


    /**
     * Acts only when isWard is false and a type 8 cell is cached. It then calls updateAuthorDigg
     * with false under the cell's lock. A true isWard changes nothing.
     */
    fun setWardComment2(cellId: Long, isWard: Boolean){
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, (if (isWard) 1 else 0).toByte()), this, changeQuickRedirect, false, 19412).isSupported) {
            return
        }

        getCell(8, cellId)?.let {
            if(!isWard){
                synchronized(it){
                    FeedCellActions.updateAuthorDigg(it, isWard)
                }
            }
        }
    }

    /**
     * Counterpart of setLikeState for the dislike flag. It records action 2, updates the cached
     * cell under its lock, posts to the server, then notifies with ACTION_CELL_DISS whatever the
     * server result. Without a cached cell, only the post is made.
     */
    fun updateCellState(cellType: Int, cellId: Long, isFlag: Boolean, diggType: Int, diggSubType: Int): ModelResult<String> {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, (if (isFlag) 1 else 0).toByte(), diggType, diggSubType), this, changeQuickRedirect, false, 19405)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<String>
        }

        // 记录不喜欢操作
        FirstRefreshCountCache.recordAction(2, cellId, isFlag)

        var cell = getCell(cellType, cellId)
        if (cell != null) {
            synchronized(cell) {
                FeedCellActions.updateDiss(cell, isFlag, diggSubType)
            }

            var result: ModelResult<String> = ModelResult.getDataError()
            result = FeedNetworkClient.postCellDiss(cellType, cellId, isFlag, diggType, diggSubType)
            CellChangeManager.notifyCellChanged(cell, ICellListener.ACTION_CELL_DISS)
            FeedListManager.hasCachedCell(cellId)
            return result
        } else {
            return FeedNetworkClient.postCellDiss(cellType, cellId, isFlag, diggType, diggSubType)
        }
    }

    // 取消关联评论或回复的 ward 状态
    private fun syncWardCell(cellType: Int, cell: AbsFeedCell) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellType, cell), this, changeQuickRedirect, false, 19414).isSupported) {
            return
        }

        // The ward target id comes from the cell itself, and 0 means there is nothing to clear.
        val videoId = FeedCellUtils.getWardTargetId(cell)
        if (videoId == 0L) {
            return
        }
        // Picks the type of the related cell to look up. For a type 1 cell the target is looked up
        // as a comment (type 8), and for a comment as a reply (type 9). Other types map to null
        // and nothing happens.
        var mainType: Int? = when (cellType) {
            1 -> 8
            8 -> 9
            else -> null
        }

        var mainCell: AbsFeedCell?
        if (mainType != null && videoId != 0L) {
            mainCell = getCell(mainType, videoId)
            mainCell?.let {
                when (it) {
                    is CommentFeedCell -> it.comment.setWardComment(false)
                    is ReplyFeedCell -> it.reply.setWardComment(false)
                }

                // Sent only when the related cell is cached. A cached cell of another class is
                // still notified, but its flags are not touched.
                CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_DOWNGRADE)
            }
        }
    }

    /**
     * Ward toggle. With no cell available, the server commit is queued unconditionally. With a
     * cell, turning ward off first clears the related comment or reply. The method then stops if
     * the cell already has the requested state. Otherwise it updates the cell and queues the
     * commit that also notifies.
     */
    fun commitCellChange(cellType: Int, cellId: Long, isFlag: Boolean, cell: AbsFeedCell? = null) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, (if (isFlag) 1 else 0).toByte(), cell), this, changeQuickRedirect, false, 19422).isSupported) {
            return
        }

        val realCell = cell ?: getCell(cellType, cellId)

        realCell ?: run {
            CancelableTaskManager.inst().commit(NetworkCommitTask(cellType, cellId, isFlag))
            return
        }
        // Runs before the equality check below, so the related cell is cleared even when this
        // cell's own ward state is already off.
        if (!isFlag) {
            syncWardCell(cellType, realCell)
        }

        if (FeedCellUtils.isWardByMe(realCell) == isFlag) {
            return
        }
        // The local state changes immediately. The server call and the ACTION_CELL_WARD
        // notification happen later, when CancelableTaskManager runs the task.
        FeedCellActions.updateWard(realCell, isFlag)
        CancelableTaskManager.inst().commit(NetworkCommitWithCellTask(cellType, cellId, isFlag, realCell))
    }

    /**
     * Server first: the local cell and lists change only when the favorite or unfavorite call
     * returns true, and that same Boolean is returned.
     */
    fun setFavoriteRemote(cellType: Int, cellId: Long, isFavorite: Boolean): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, (if (isFavorite) 1 else 0).toByte()), this, changeQuickRedirect, false, 19393)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        // 记录收藏/取消收藏操作
        FirstRefreshCountCache.recordAction(3, cellId, isFavorite)

        val result = if (isFavorite) FeedNetworkClient.favoriteItem(cellType, cellId) else FeedNetworkClient.removeFavoriteItem(cellType, cellId)
        if (result) {
            updateFavoriteLocal(cellType, cellId, isFavorite)
        }
        return result
    }

    private fun updateFavoriteLocal(cellType: Int, cellId: Long, isFavorite: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, (if (isFavorite) 1 else 0).toByte()), this, changeQuickRedirect, false, 19397).isSupported) {
            return
        }

        getCell(cellType, cellId).let {
            it?.let { cell -> FeedCellActions.updateFavorite(cell, isFavorite) }
            // On unfavorite, the id is removed from both favorite lists even if no cell is cached.
            // The notification below needs a cached cell.
            if (!isFavorite) {
                FeedListManager.removeCellFromList(cellId, "my_favorite")
                FeedListManager.removeCellFromList(cellId, "my_favorite_search")
            }
            it?.let {
                CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_FAVORITE)
            }
        }
    }

    /**
     * The detail-view report is sent every time. The return value only says whether a cached item
     * cell with a feedItem had its goDetailCount incremented, for example from 7 to 8, under the
     * cell's lock.
     */
    fun increaseGoDetailCount(cellType: Int, cellId: Long, goDetailFrom: Int, token: String?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, goDetailFrom, token), this, changeQuickRedirect, false, 19409)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        FeedNetworkClient.goDetail(cellType, cellId, goDetailFrom, token)

        val cell = FeedCellUtils2.asItemFeedCell(getCell(cellType, cellId))
        cell?.let {
            if (it.feedItem != null) {
                synchronized(it) {
                    it.feedItem.stats.goDetailCount++
                    return true
                }
            } else {
                return false
            }
        } ?: return false
    }

    /**
     * Returns true after handing the play report to playVideo, whatever that call does.
     */
    fun reportCellAction(cellType: Int, cellId: Long, status: Long, userStatus: Boolean, listCursor: Long, cell: AbsFeedCell?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, status, (if (userStatus) 1 else 0).toByte(), listCursor, cell), this, changeQuickRedirect, false, 19426)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        FeedNetworkClient.playVideo(cellType, cellId, status, userStatus, listCursor, cell)
        return true
    }

    /**
     * A null cell is ignored. Otherwise listeners get ACTION_CELL_FEED_REWARD_UPDATE with no
     * change to the cell.
     */
    fun markCellUpdated(cell: AbsFeedCell?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cell), this, changeQuickRedirect, false, 19398).isSupported) {
            return
        }
        cell?.let {
            CellChangeManager.notifyCellChanged(cell, ICellListener.ACTION_CELL_FEED_REWARD_UPDATE)
        }
    }

    /**
     * Deletes an item either locally or through the server. Ids of zero or below take the local
     * branch, which removes the entry from FakeItemManager and the publish service and reports
     * success without any request. Positive ids go to handleCellById.
     */
    private fun deleteCellWithService(cellId: Long): ModelResult<Long> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellId), this, changeQuickRedirect, false, 19428)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<Long>
        }

        // Looks under type 1 first and type 23 second. getCell(1) already falls back to 23, so the
        // second lookup repeats that search.
        var itemCell = getCell(1, cellId)
        if (itemCell == null) {
            itemCell = getCell(23, cellId)
        }
        if (cellId <= 0) {
            var publishItem = FakeItemManager.removeFakeCell(cellId)
            publishItem?.let { item ->
                ServiceManager.getService<IPublishService>(IPublishService::class.java)?.let {
                    it.delete(item.cellId)
                }
                // The removed fake entry is notified only when it is a different object from the
                // cached cell. When they are the same object, this branch sends no delete
                // notification at all.
                if (item != itemCell) {
                    CellChangeManager.notifyCellChanged(item, ICellListener.ACTION_CELL_DELETE)
                }
            }
            return ModelResult.getSuccess("success", cellId)
        }

        // The server result is returned as is. The lists, FakeItemManager and listeners are
        // updated only when the call succeeds and the cell was cached.
        val result = FeedNetworkClient.handleCellById(cellId)
        if (itemCell != null && result.isSuccess) {
            FeedListManager.removeCell(cellId)
            FakeItemManager.removeFakeCell(cellId)
            CellChangeManager.notifyCellChanged(itemCell, ICellListener.ACTION_CELL_DELETE)
        }
        return result
    }

    /**
     * Despite the name, this reports a share and raises the cached cell's share count. The share
     * request is sent even when nothing is cached, and true means a cached cell was updated and
     * notified.
     */
    fun deleteCell(cellType: Int, cellId: Long): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId), this, changeQuickRedirect, false, 19415)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        FeedNetworkClient.shareItem(cellType, cellId)

        var cell = getCell(cellType, cellId)
        if (cell != null) {
            FeedCellActions.increaseShareCount(cell)
            CellChangeManager.notifyCellChanged(cell, ICellListener.ACTION_CELL_SHARE_COUNT)
            return true
        }
        return false
    }

    /**
     * Routes a delete by type. Types 1, 23 and the fake item type use deleteCellWithService, and
     * comments (8) and replies (9) use CommentNetwork. Any other type returns the data-error
     * result without a request.
     */
    fun deleteCellRemote(cellType: Int, cellId: Long): ModelResult<Long> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(cellType, cellId), this, changeQuickRedirect, false, 19396)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<Long>
        }

        return if (cellType == 1 || cellType == 23) {
            deleteCellWithService(cellId)
        } else if (cellType == 8) {
            var result: ModelResult<Long>
            // Read before the delete request. If the comment is not cached, null is passed to the
            // notification below.
            var commentCell = getCell(cellType, cellId)
            result = CommentNetwork.deleteComment(cellId)
            if (result.isSuccess) {
                FeedListManager.removeCell(cellId)
                CellChangeManager.notifyCellChanged(commentCell, ICellListener.ACTION_CELL_DELETE)
            }
            result
        } else if (cellType == 9) {
            var result: ModelResult<Long>
            var cell = getCell(cellType, cellId)
            result = CommentNetwork.deleteReply(cellId)
            if (result.isSuccess) {
                FeedListManager.removeCell(cellId)
                CellChangeManager.notifyCellChanged(cell, ICellListener.ACTION_CELL_DELETE)
            }
            result
        } else if (cellType == StoryCellTypes.fakeItemCellType) {
            // Reaches the same path as types 1 and 23, so a non-positive id is again handled
            // purely locally.
            deleteCellWithService(cellId)
        } else {
            ModelResult.getDataError()
        }
    }

    /**
     * Records action 4 for listId, then removes the entry. For type 2 it only removes it from
     * every list through removeCell, with no request. For other types it posts the dislike and
     * removes it only from the list named by listType. The return value is the removal result, not
     * the post result.
     */
    fun updateListMembership(listId: Long, cellType: Int, listType: String, groupId: Long, listCursor: Int): Boolean {
        var patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(listId, cellType, listType, groupId, listCursor), this, changeQuickRedirect, false, 19390)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        FirstRefreshCountCache.recordAction(4, listId, true)
        if (cellType == 2) {
            return FeedListManager.removeCell(listId)
        }
        FeedNetworkClient.postDislikeCell(cellType, listId, groupId, listCursor)
        return FeedListManager.removeCellFromList(listId, listType)
    }

    fun likeComment(comment: Comment, isLike: Boolean): ModelResult<LikeInfo> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(comment, (if (isLike) 1 else 0).toByte()), this, changeQuickRedirect, false, 19420)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as ModelResult<LikeInfo>
        }
        // The run block always yields a cell, so setLike always receives one. A comment not yet
        // cached is wrapped in a new type 8 cell and cached first, so later lookups by identityId
        // find it.
        var commentCell: AbsFeedCell? = getCell(8, comment.identityId) ?: run {
            var cell = CommentFeedCell().apply {
                this.cellType = 8
                this.cellId = comment.identityId
                this.comment = comment
            }
            CellCache.addCell(cell)
            return@run cell
        }
        // Digg type 2 and subtype 10 are fixed for comment likes.
        return setLike(8, comment.identityId, isLike, 2, 10, commentCell)
    }

    /**
     * Delivers a change straight to the listeners registered here for the cell's type and id. A
     * cell with no registered listeners is ignored.
     */
    fun dispatchCellChanged(cell: AbsFeedCell, cellFlag: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(cell, cellFlag), this, changeQuickRedirect, false, 19408).isSupported) {
            return
        }
        // The set is copied under its lock and the callbacks run outside it. A listener that adds
        // or removes listeners during onCellChanged therefore cannot disturb the loop or block
        // other threads on the lock.
        cellListeners[cell.cellType]?.get(cell.cellId)?.let { listeners ->
            val snapshot = synchronized(listeners) { listeners.toList() }
            snapshot.forEach { it.onCellChanged(cell, cellFlag) }
        }
    }

    /**
     * Re-sends the cached cell to its listeners with the given flag. It changes nothing, and an
     * uncached cell is ignored.
     */
    fun refreshCell(cellType: Int, cellId: Long, cellFlag: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellType, cellId, cellFlag), this, changeQuickRedirect, false, 19410).isSupported) {
            return
        }
        val cell = getCell(cellType, cellId)
        cell?.let {
            dispatchCellChanged(it, cellFlag)
        }
    }

    /**
     * Applies a change that arrives from elsewhere to the cached cell only; no branch calls the
     * server. Action types other than 1, 2, 8, 9, 10 and 11 are ignored.
     */
    fun updateCellByAction(cellId: Long, cellType: Int, isFlag: Boolean, actionType: Int, params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, (if (isFlag) 1 else 0).toByte(), actionType, params), this, changeQuickRedirect, false, 19391).isSupported) {
            return
        }
        when (actionType) {
            1 -> setCellLiked(cellId, cellType, isFlag)
            2 -> setCellFlag(cellId, cellType, isFlag)
            // 删除合辑子条目
            8 -> removeCollectionItem(cellId, cellType, params)
            // 创建合辑, 暂不更新FeedList列表
            9 -> createCollection(cellId, cellType, params)
            // 更新合辑信息
            10 -> updateCollectionInfo(cellId, cellType, params)
            // 移动合辑子条目
            11 -> moveCollectionItem(cellId, cellType, params)
        }
    }


    private fun setCellLiked(cellId: Long, cellType: Int, isLike: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, (if (isLike) 1 else 0).toByte()), this, changeQuickRedirect, false, 19389).isSupported) {
            return
        }
        getCell(cellType, cellId)?.let {
            // Stops when the cell already has the requested state, so repeated events do not
            // produce repeated notifications.
            if (FeedCellUtils.isLiked(it) == isLike) {
                return
            }
            // The third argument is the cell's own digg type from FeedCellUtils.getDiggType, not a
            // caller value as in setLikeState.
            FeedCellActions.updateLike(it, isLike, FeedCellUtils.getDiggType(it))
            CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_LIKE)
            FeedListManager.hasCachedCell(it.cellId)
        }
    }

    private fun setCellFlag(cellId: Long, cellType: Int, isFlag: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, (if (isFlag) 1 else 0).toByte()), this, changeQuickRedirect, false, 19418).isSupported) {
            return
        }

        getCell(cellType, cellId)?.let {
            // 不喜欢状态没有改变
            if (FeedCellUtils.isDiss(it) == isFlag) {
                return
            }
            // Unlike updateCellState, no subtype is passed here, and the lock on the cell is not
            // taken.
            FeedCellActions.updateDiss(it, isFlag)
            CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_DISS)
            FeedListManager.hasCachedCell(it.cellId)
        }
    }

    // 更新合辑, 删除指定 item 并更新合辑的 FeedCell
    private fun removeCollectionItem(cellId: Long, cellType: Int, params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, params), this, changeQuickRedirect, false, 19407).isSupported) {
            return
        }
        getCell(cellType, cellId)?.run {
            var flags = ICellListener.ACTION_CELL_DELETE
            // Only a boxed Long is accepted. Any other value, including an Int, or a missing key
            // becomes -1 and takes the whole-cell branch below.
            val childItemId: Long = (params?.get("child_item_id") as? Long) ?: -1
            if (childItemId > 0) {
                (this as? CollectionAlbumCell)?.let { cell ->
                    val items = cell.collectionAlbumInfo?.items ?: return
                    val iterator = items.iterator()
                    // Working copy of the count. A null items list or a null count returns from
                    // the whole method without any notification.
                    var itemCount = cell.collectionAlbumInfo?.itemCount ?: return
                    // The loop does not stop at the first match, so every entry with the child id
                    // is removed and the count drops once for each.
                    while (iterator.hasNext()) {
                        val meta = iterator.next()
                        if (meta.itemId == childItemId) {
                            iterator.remove()
                            cell.collectionAlbumInfo?.run {
                                // For example, a count of 5 with one matching entry is stored as
                                // 4, and the flag becomes ACTION_CHILD_CELL_DELETE.
                                itemCount -= 1
                                this.itemCount = itemCount
                            }
                            flags = ICellListener.ACTION_CHILD_CELL_DELETE
                        }
                    }
                }
            } else {
                // With no usable child id, the whole cell is dropped from the lists and
                // ACTION_CELL_DELETE is sent. A cell that is not a collection with a valid child id
                // is also notified with ACTION_CELL_DELETE, but stays in the lists.
                FeedListManager.removeCell(cellId)
            }
            // A collection with a valid child id that matched nothing still reports
            // ACTION_CELL_DELETE, because the flag keeps its starting value.
            CellChangeManager.notifyCellChanged(this, flags)
        }
    }

    // 添加合辑, 创建新合辑的cell
    private fun createCollection(cellId: Long, cellType: Int, params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, params), this, changeQuickRedirect, false, 19419).isSupported) {
            return
        }

        // Builds the new collection only from params. A null map, or a missing or empty
        // collection_create_name, yields no cell and nothing is cached or notified.
        val cell: AbsFeedCell? = params?.let {
            val title = it["collection_create_name"] as? String ?: ""
            if (TextUtils.isEmpty(title)) {
                return@let null
            }
            val description = it["collection_create_intro"] as? String ?: ""
            val listId = it["collection_create_listid"] as? String ?: ""
            val url = it["collection_create_url"] as? String ?: ""

            CollectionAlbumCell().apply {
                this.cellId = cellId
                this.cellType = cellType
                // The list id defaults to an empty string when the key is missing or not a String.
                this.addHolderListId(listId)
                this.collectionAlbumInfo = CollectionAlbumInfo().apply {
                    this.collectionId = cellId
                    // Falls back to -1 when the user center service is unavailable.
                    this.userId = ServiceManager.getService(IUserCenterService::class.java)?.myUserId ?: -1L
                    this.title = title
                    this.intro = description
                    this.itemCount = 0
                    // The cover always gets one URL entry, which is an empty string when no URL
                    // was given.
                    this.coverImage = ImageModel.defaultObject().apply {
                        urlList.add(ImageUrlModel(url))
                    }
                }
            }
        }
        cell?.run {
            // Cached so that getCell can find it, then announced with the create flag.
            CellCache.addCell(this)
            CellChangeManager.notifyCellChanged(this, ICellListener.ACTION_CELL_CREATE_FOR_FLUTTER)

        }
    }

    // 更新合辑, 更新合辑名称、描述、封面的FeedCell
    private fun updateCollectionInfo(cellId: Long, cellType: Int, params: Map<String, Any>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, params), this, changeQuickRedirect, false, 19429).isSupported) {
            return
        }

        getCell(cellType, cellId)?.run {
            // Only collection cells are changed; a cached cell of another class is ignored without
            // notification.
            if (this !is CollectionAlbumCell) {
                return
            }
            // A missing or non-String key becomes an empty string and still overwrites the current
            // value, so partial params clear the other fields.
            val title = params?.get("collection_new_name") as? String ?: ""
            val desc = params?.get("collection_new_intro") as? String ?: ""
            val url = params?.get("collection_new_url") as? String ?: ""

            collectionAlbumInfo?.title = title
            collectionAlbumInfo?.intro = desc
            // The cover is replaced by a new image model, not appended to, so the old URLs are
            // dropped.
            collectionAlbumInfo?.coverImage = ImageModel.defaultObject().apply {
                urlList.add(ImageUrlModel(url))
            }

            CellChangeManager.notifyCellChanged(this, ICellListener.ACTION_CELL_UPDATE_FOR_FLUTTER)
        }
    }

    // 移动合辑子条目, 删除被移动的子条目, 在目标合辑里添加新的子条目
    private fun moveCollectionItem(cellId: Long, cellType: Int, params: Map<String, Any>?) {
        // Moves one item from the source collection to the target collection. Both must be cached
        // under the same cellType and both must be CollectionAlbumCell. Otherwise nothing changes.
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, params), this, changeQuickRedirect, false, 19425).isSupported) {
            return
        }

        getCell(cellType, cellId)?.let { sourceCell ->
            val itemId: Long = (params?.get("item_id") as? Long) ?: -1
            // As in removeCollectionItem, only boxed Long values count; anything else becomes -1
            // and ends the method.
            val targetCollectionId: Long = (params?.get("object_collection_id") as? Long) ?: -1
            if (itemId < 0 || targetCollectionId < 0) {
                return
            }

            val targetCell = getCell(cellType, targetCollectionId)
            if (targetCell != null && sourceCell is CollectionAlbumCell && targetCell is CollectionAlbumCell) {
                val sourceItems = sourceCell.collectionAlbumInfo?.items ?: return
                val sourceItemsIterator = sourceItems.iterator()
                // A null items list or a null count on the source ends the method before anything
                // is changed.
                val collectionCount = sourceCell.collectionAlbumInfo?.itemCount ?: return
                var sourceItemNotifyFlag = ICellListener.ACTION_CELL_DELETE
                var item = ItemMeta()

                // Stops at the first match and copies only its id, cover image and media type into
                // the new ItemMeta.
                while (sourceItemsIterator.hasNext()) {
                    val meta = sourceItemsIterator.next()
                    if (meta.itemId == itemId) {
                        item.itemId = meta.itemId
                        item.coverImage = meta.coverImage
                        item.mediaType = meta.mediaType
                        sourceItemNotifyFlag = ICellListener.ACTION_CHILD_CELL_DELETE
                        sourceCell.collectionAlbumInfo?.itemCount = collectionCount - 1
                        sourceItemsIterator.remove()
                        break
                    }
                }
                // When no entry matched, item keeps the id a fresh ItemMeta starts with, and this
                // check is what ends the method. A matched entry whose id is zero or below was
                // already removed above, yet gets no notification here.
                if (item.itemId <= 0) {
                    return
                }
                // For example, a source with 3 items now stores 2.
                CellChangeManager.notifyCellChanged(sourceCell, sourceItemNotifyFlag)

                // A target with no list gets a new ArrayList, which is then assigned back. A null
                // count counts as 0, so it becomes 1.
                var targetItems = targetCell.collectionAlbumInfo?.items ?: ArrayList<ItemMeta>()
                targetItems.add(item)
                targetCell.collectionAlbumInfo?.items = targetItems
                targetCell.collectionAlbumInfo?.itemCount = (targetCell.collectionAlbumInfo?.itemCount ?: 0L) + 1
                // The target is notified with the same flag as the source,
                // ACTION_CHILD_CELL_DELETE, not an insert flag.
                CellChangeManager.notifyCellChanged(targetCell, sourceItemNotifyFlag)
            }
        }
    }

    /**
     * Despite the name, this raises the cached cell's danmaku count and notifies with
     * ACTION_CELL_DANMAKU_COUNT. An uncached cell is ignored.
     */
    fun markCellHidden(cellId: Long, cellType: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType), this, changeQuickRedirect, false, 19424).isSupported) {
            return
        }
        getCell(cellType, cellId)?.let {
            FeedCellActions.increaseDanmakuCount(it)

            CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_DANMAKU_COUNT)
        }
    }

    /**
     * subCellType is matched against the ICellListener action constants. Like, share, favorite and
     * comment-post are handled; any other value is ignored. changedCount is the new absolute
     * count, not a delta.
     */
    fun updateCellStats(cellId: Long, cellType: Int, isFlag: Boolean, subCellType: Int, changedCount: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, (if (isFlag) 1 else 0).toByte(), subCellType, changedCount), this, changeQuickRedirect, false, 19402).isSupported) {
            return
        }
        when (subCellType) {
            ICellListener.ACTION_CELL_LIKE -> {
                updateLikeCount(cellId, cellType, isFlag, changedCount)
            }
            ICellListener.ACTION_CELL_SHARE_COUNT -> {
                updateShareCount(cellId, cellType, changedCount)
            }

            ICellListener.ACTION_CELL_FAVORITE -> setFavoriteFlag(cellId, cellType, isFlag)

            ICellListener.ACTION_COMMENT_CELL_POST -> updateCommentCount(cellId, cellType, changedCount)
        }
    }

    fun updateLikeCount(cellId: Long, cellType: Int, isFlag: Boolean, changedCount: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, (if (isFlag) 1 else 0).toByte(), changedCount), this, changeQuickRedirect, false, 19403).isSupported) {
            return
        }
        getCell(cellType, cellId)?.let { it ->
            if (it !is ItemFeedCell) {
                return
            }
            // Does nothing unless the cached cell is an ItemFeedCell with a feedItem, and also
            // returns when both the count and the like flag already match.
            it.feedItem?.let { item ->
                if (item.stats.likeCount == changedCount && item.itemRelation.isLike == isFlag) {
                    return
                }
                FeedCellActions.updateLike(it, isFlag)
                // Assigned after updateLike, so the stored count ends up equal to changedCount
                // whatever updateLike did to it. For example, passing 12 leaves likeCount at 12.
                item.stats.likeCount = changedCount
                CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_LIKE)
                FeedListManager.hasCachedCell(it.cellId)
            }
        }
    }

    fun updateShareCount(cellId: Long, cellType: Int, changeCount: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, changeCount), this, changeQuickRedirect, false, 19411).isSupported) {
            return
        }
        getCell(cellType, cellId)?.let {
            if (it !is ItemFeedCell) {
                return
            }
            // The count is replaced outright, and an equal value ends the method without
            // notifying.
            it.feedItem?.let { item ->
                if (item.stats.shareCount == changeCount) {
                    return
                }

                item.stats.shareCount = changeCount
                CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_SHARE_COUNT)
                FeedListManager.hasCachedCell(it.cellId)

            }
        }
    }

    fun setFavoriteFlag(cellId: Long, cellType: Int, isFavorite: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, (if (isFavorite) 1 else 0).toByte()), this, changeQuickRedirect, false, 19430).isSupported) {
            return
        }
        getCell(cellType, cellId)?.let {
            if (it !is ItemFeedCell) {
                return
            }
            // Sets the flag directly rather than through FeedCellActions, and an unchanged flag
            // sends no notification.
            it.feedItem?.let { item ->
                if (item.itemRelation.isFavorite == isFavorite) {
                    return
                }

                item.itemRelation.isFavorite = isFavorite
                CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_CELL_FAVORITE)
                FeedListManager.hasCachedCell(it.cellId)

            }
        }
    }

    fun updateCommentCount(cellId: Long, cellType: Int, changeCount: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(cellId, cellType, changeCount), this, changeQuickRedirect, false, 19431).isSupported) {
            return
        }
        getCell(cellType, cellId)?.let {
            if (it !is ItemFeedCell) {
                return
            }
            // The count is replaced outright, and an equal value ends the method without
            // notifying.
            it.feedItem?.let { item ->
                if (item.stats.commentCount == changeCount) {
                    return
                }

                item.stats.commentCount = changeCount
                CellChangeManager.notifyCellChanged(it, ICellListener.ACTION_COMMENT_CELL_POST)
                FeedListManager.hasCachedCell(it.cellId)

            }
        }
    }

    /**
     * Queued by commitCellChange when no cell is available. It only sends the ward commit, and no
     * listener is told. The constructor flag is passed through as the ward state.
     */
    internal class NetworkCommitTask
    constructor(private val cellType: Int, private val cellId: Long, private val isFavorite: Boolean) : Runnable {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19386).isSupported) {
                return
            }
            FeedNetworkClient.commitWard(cellType, cellId, isFavorite)
        }
    }

    /**
     * Queued by commitCellChange after the local ward change. It sends the commit, then notifies
     * with ACTION_CELL_WARD once commitWard returns, on the thread that runs the task.
     */
    internal class NetworkCommitWithCellTask
    constructor(private val cellType: Int, private val cellId: Long, private val isFavorite: Boolean, private val cell: AbsFeedCell) : Runnable {


        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 19387).isSupported) {
                return
            }
            FeedNetworkClient.commitWard(cellType, cellId, isFavorite)
            // Runs even if commitWard failed, because its outcome is not checked.
            CellChangeManager.notifyCellChanged(cell, ICellListener.ACTION_CELL_WARD)
        }
    }
}
