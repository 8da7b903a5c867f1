/*
 * Tracks cells being published in publishingCells, keyed by id. Cells still in the publishing
 * state are replayed to each listener as it registers: global listeners get all of them, and a
 * list listener gets only those whose key matches the cell id parsed from its list id. deleteCell
 * asks the publish service to delete the id, sends a child-delete notice through
 * CellChangeManager, then drops the entry. The maps and list are plain collections with no
 * locking.
 */
package com.evsaria.android.module.feed.repo.manager

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ListIdUtil
import com.evsaria.android.mi.feed.repo.bean.comment.CommentFeedCell
import com.evsaria.android.mi.feed.repo.bean.comment.ReplyFeedCell
import com.evsaria.android.mi.feed.repo.callback.CellCallback
import com.evsaria.android.mi.feed.repo.callback.ICellListener
import com.evsaria.android.mi.publish.IPublishService
import com.evsaria.android.mi.publish.PublishCallback
import java.util.ArrayList
import java.util.HashMap

object PublishCellManager {

    private val TAG = PublishCellManager::class.java.simpleName
    private val publishingCells = HashMap<Long, AbsFeedCell>()
    private var globalListeners: MutableList<CellCallback> = ArrayList()
    private val listListeners = HashMap<String, CellCallback>()
    /**
     * The service is looked up once, when the object is initialized. Every use goes through ?., so
     * a null lookup makes those calls no-ops.
     */
    private val publishService = ServiceManager.getService(IPublishService::class.java)

    /**
     * 注册发布回调
     */
    fun registerPublishCallback() {
        publishService?.registerPublishCallback(2, publishCallback)
    }

    /**
     * 获取Cell的key值
     * 统一处理不同类型Cell的key生成逻辑
     */
    private fun getCellKey(cell: AbsFeedCell): Long {
        // Some examples of keys: a ReplyFeedCell whose root type is 12 and rootCellId is 500 gets
        // key 500, and any other reply gets its commentId. A CommentFeedCell gets its comment's
        // rootCellId, and every other cell gets its own cellId.
        return when (cell) {
            is ReplyFeedCell -> {
                when (cell.reply.rootCellType) {
                    12 -> cell.reply.rootCellId
                    else -> cell.reply.commentId
                }
            }
            is CommentFeedCell -> cell.comment.rootCellId
            else -> cell.cellId
        }
    }

    /**
     * 发布回调处理器
     */
    private var publishCallback = object : PublishCallback {
    }

    /**
     * 删除Cell
     * 统一处理不同类型的删除逻辑
     */
    fun deleteCell(id: Long) {
        // The service delete is called even when the id is not in publishingCells.
        publishService?.delete(id)

        val cell = publishingCells[id]
        // A missing id gives a null cell, which notifyCellChanged ignores. ACTION_CHILD_CELL_DELETE
        // makes every list holding the cell drop it.
        CellChangeManager.notifyCellChanged(cell, ICellListener.ACTION_CHILD_CELL_DELETE)

        // This runs after the notice, so the cell is still present while CellChangeManager handles
        // it.
        publishingCells.remove(id)
    }

    /**
     * 添加列表监听器
     */
    fun addListListener(listId: String, listener: CellCallback) {
        // A second listener for the same listId replaces the first one.
        listListeners[listId] = listener
        // Cells still publishing whose key matches this list are replayed at once. A failing
        // entry is reported and the loop continues.
        for (item in publishingCells.entries) {
            try {
                if (item.value.publishStatus == AbsFeedCell.PUBLISH_STATUS_PUBLISHING) {
                    val key = getCellKey(item.value)
                    // Only cells whose key equals the id parsed from the list id are delivered.
                    // For example, a reply keyed 500 reaches only the list whose id yields 500.
                    if (ListIdUtil.getCellIdFromCommentListId(listId) == key) {
                        listener.onCell(item.value)
                    }
                }
            } catch (e: Exception) {
                EnsureManager.ensureNotReachHere(e, "value=" + item.value)
            }
        }
    }

    /**
     * 移除列表监听器
     */
    fun removeListListener(listId: String) {
        // Publishing entries are not touched, so they are replayed again if a listener is added
        // back.
        listListeners.remove(listId)
    }

    /**
     * 添加全局监听器
     */
    fun addGlobalListener(listener: CellCallback) {
        // The contains check keeps duplicates out, but the replay below still runs, so registering
        // twice delivers the publishing cells twice.
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener)
        }
        for (item in publishingCells.entries) {
            try {
                if (item.value.publishStatus == AbsFeedCell.PUBLISH_STATUS_PUBLISHING) {
                    listener.onCell(item.value)
                }
            } catch (e: Exception) {
                EnsureManager.ensureNotReachHere(e, "value=" + item.value)
            }
        }
    }

    /**
     * 移除全局监听器
     */
    fun removeGlobalListener(listener: CellCallback) {
        // The contains check only guards the removal. remove drops the single matching entry,
        // which is all there is, since adding skips duplicates.
        if (globalListeners.contains(listener)) {
            globalListeners.remove(listener)
        }
    }
}
