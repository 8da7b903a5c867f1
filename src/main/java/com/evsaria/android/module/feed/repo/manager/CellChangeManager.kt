/*
 * Sends cell change notices in four steps. A handler for the cell's type runs at once, then a
 * ListCellChangeTask is queued for each list in the cell's holderList that still has a listener.
 * Global CellChangedListener objects are then called at once, and last a CellChangeTask is queued
 * for FeedCellManager. Tasks are posted on a WeakHandler whose message callback does nothing, so
 * it only serves to run posted Runnables later and in order. The two ad methods notify one named
 * list and skip the global listeners and FeedCellManager.
 */
package com.evsaria.android.module.feed.repo.manager

import android.util.SparseArray
import com.bytedance.common.utility.collection.WeakHandler
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.callback.CellChangedListener
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.module.feed.repo.handler.AlbumChildrenSyncHandler
import com.evsaria.android.module.feed.repo.handler.CellTypeHandler9
import com.evsaria.android.module.feed.repo.handler.CommentInteractionHandler
import com.evsaria.android.module.feed.repo.handler.EpisodeAlbumSyncHandler
import java.util.Collections
import java.util.WeakHashMap

/**
 * 统一管理Cell变化通知
 */
object CellChangeManager {

    /**
     * Only post is used on this handler. Any plain message sent to it reaches NoOpHandler and is
     * dropped.
     */
    private val handler = WeakHandler(NoOpHandler)

    // Cell类型处理器
    private val cellHandlers = SparseArray<CellTypeHandler>().apply {
        append(8, CommentInteractionHandler())
        append(9, CellTypeHandler9())
        append(17, EpisodeAlbumSyncHandler())
        append(15, AlbumChildrenSyncHandler())
    }

    // Cell变化监听器
    private val cellChangedListeners = Collections.newSetFromMap(WeakHashMap<CellChangedListener, Boolean>())

    /**
     * Cell类型处理器接口
     */
    interface CellTypeHandler {
        fun onCellChanged(cell: AbsFeedCell, changeFlags: Int)
    }

    /**
     * 通知Cell变化
     * 统一处理所有类型的Cell变更通知
     */
    fun notifyCellChanged(cell: AbsFeedCell?, changeFlags: Int) {
        // The global listeners receive "" as the list id.
        notifyCellChangedForList(cell, changeFlags, "")
    }

    /**
     * 通知Cell变化(指定list)
     * 统一处理所有类型的Cell变更通知
     */
    fun notifyCellChangedForList(cell: AbsFeedCell?, changeFlags: Int, listId: String?) {
        if (cell == null) {
            return
        }

        // 1. 特殊处理器处理
        val handler = cellHandlers.get(cell.cellType)
        handler?.onCellChanged(cell, changeFlags)

        // 2. 处理持有该cell的列表
        val shouldRemoveFromList = ICellListener.hasAnyAction(changeFlags, ICellListener.ACTION_CELL_DELETE, ICellListener.ACTION_CHILD_CELL_DELETE)

        // holderList is iterated and pruned while holding the cell's monitor, so other code that
        // locks the cell cannot change it mid-loop.
        synchronized(cell) {
            val iterator = cell.holderList.iterator()
            while (iterator.hasNext()) {
                val listId = iterator.next()

                // 如果需要从列表中移除，先执行移除操作
                if (shouldRemoveFromList) {
                    // Removal runs at once on the calling thread, before the task is posted. By
                    // the time the list's listener runs, the list no longer holds the cell.
                    FeedListManager.removeCellFromList(cell.cellId, listId)
                }

                // Lists with no listener are pruned from holderList. For example, with holderList
                // [a, b] where only a has a listener, a gets a task and b is removed. For delete
                // flags, b still had the cell removed first.
                if (FeedListManager.hasCellListener(listId)) {
                    this.handler.post(ListCellChangeTask(listId, cell, shouldRemoveFromList, changeFlags))
                } else {
                    iterator.remove()
                }
            }
        }

        // 3. 通知所有全局监听器
        notifyListeners(cell, changeFlags, listId)

        // 4. 通知FeedCellManager
        this.handler.post(CellChangeTask(cell, changeFlags))
    }

    /**
     * 通知GroMore广告cell的数据更新
     */
    fun notifyGroMoreAdChanged(listId: String?, cell: AdFeedCell?) {
        // A null cell or a null or empty list id makes this a no-op, and the type handler is not
        // called.
        if (cell == null || listId.isNullOrEmpty()) return

        val handler = cellHandlers.get(cell.cellType)
        // GroMore data updates and Lynx demotes reach only one list and never FeedCellManager.
        handler?.onCellChanged(cell, ICellListener.ACTION_CELL_GROMORE_DATA_UPDATE)

        // Unlike notifyCellChangedForList, holderList is not consulted. If the named list has no
        // listener, nothing is queued.
        if (FeedListManager.hasCellListener(listId)) {
            this.handler.post(AdFlagSetTask(listId, cell, ICellListener.ACTION_CELL_GROMORE_DATA_UPDATE))
        }
    }

    /**
     * 通知Lynx广告cell的降级
     */
    fun notifyLynxAdDemoteChanged(listId: String?, cell: AdFeedCell?) {
        if (cell == null || listId.isNullOrEmpty()) return

        val handler = cellHandlers.get(cell.cellType)
        handler?.onCellChanged(cell, ICellListener.ACTION_CELL_LYNX_DEMOTE_UPDATE)

        if (FeedListManager.hasCellListener(listId)) {
            this.handler.post(AdFlagClearTask(listId, cell, ICellListener.ACTION_CELL_LYNX_DEMOTE_UPDATE))
        }
    }

    /**
     * 添加Cell变化监听器
     */
    fun addCellChangedListener(listener: CellChangedListener) {
        // Adding the same listener twice keeps one entry.
        cellChangedListeners.add(listener)
    }

    /**
     * 移除Cell变化监听器
     */
    fun removeCellChangedListener(listener: CellChangedListener) {
        cellChangedListeners.remove(listener)
    }

    /**
     * 通知所有监听器
     */
    private fun notifyListeners(cell: AbsFeedCell, changeFlags: Int, listId: String?) {
        // The iteration order of the WeakHashMap-backed set is not defined.
        for (listener in cellChangedListeners) {
            listener.onCellChanged(cell, changeFlags, listId)
        }
    }
}
