/*
 * Loads comment cells for a list from CommentNetwork and keeps them in CellCache, keyed by listId.
 * refreshComments decides whether to request, passes any returned holder to cacheComments, and
 * retries when a successful page is empty but more remain. cacheComments records the cursor and
 * either builds a new per-list map or, through mergeCells, adds only unseen cells to the existing
 * one. Both paths replace the holder's cellList with converted cells, so callers get back
 * converted cells without ones already held for that list. context must be assigned before the
 * first refresh.
 */
package com.evsaria.android.module.feed.repo.manager

import android.annotation.SuppressLint
import android.app.Application
import android.os.SystemClock

import com.bytedance.common.utility.collection.CollectionUtils
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.business_utils.monitor.MonitorHelper
import com.evsaria.android.business_utils.network.ModelResult
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.response.CommentCellHolder
import com.evsaria.android.module.feed.repo.network.CommentNetwork
import com.evsaria.android.module.feed.repo.utils.CellConverter

@SuppressLint("StaticFieldLeak", "CI_StaticFieldLeak")
internal object SuperCommentManager {
    // Callers reach this object as `SuperCommentManager.instance`.
    @JvmStatic
    val instance: SuperCommentManager get() = this

    private val TAG = SuperCommentManager::class.java.simpleName

    /**
     * Read by the network check; as a lateinit property, reading it before assignment throws.
     */
    lateinit var context: Application

    private var maxRetryCount = 3

    /**
     * Synchronized on the object, so refreshes for different lists also run one at a time; the
     * monitor is reentrant, so the recursive retry below does not block.
     */
    @Synchronized
    fun refreshComments(feedListId:String, listId: String, stickIds: String, lastId: Long = 0L, retryCount: Int = 0): ModelResult<CommentCellHolder> {
        if (!BaseNetworkUtils.isNetworkAvailable(context)) {
            return ModelResult.getNetworkNotAvailableError()
        }
        val startTime = SystemClock.uptimeMillis()

        // Returned unchanged when the request is skipped, so such a call yields this preset code
        // and null data.
        var result = ModelResult<CommentCellHolder>(10000003, "", null)
        // the request is skipped only when the list was loaded before and has no more items
        CellCache.lastLoadTimes[listId]?.let {
            if (CellCache.hasMoreFlags[listId] != false) {
                return@let null
            }
            it
        } ?: run {
            // Sends the cursor stored by the previous cacheComments call, or 0 on the first load
            // of the list.
            result = CommentNetwork.requestComments(feedListId, listId, CellCache.lastLoadTimes[listId] ?: 0L, stickIds, lastId = lastId)
        }

        result.data?.let {
            cacheComments(listId, it)
        }

        if (result.isSuccess) {
            MonitorHelper.monitorDuration("super_comment_refresh_time", SystemClock.uptimeMillis() - startTime, null)
        }

        // Retries only when a successful page came back with no cells but the cursor says more
        // exist; with maxRetryCount 3, one call makes at most four requests. Each retry sends the
        // cursor that cacheComments just saved.
        if (CollectionUtils.isEmpty(result.data?.cellList) && result.isSuccess && retryCount < maxRetryCount) {
            result.data?.commentCursor?.let {
                if (it.hasMore) {
                    return refreshComments(feedListId, listId, stickIds, lastId, retryCount + 1)

                }
            }
        }
        return result
    }

    private fun cacheComments(listId: String, response: CommentCellHolder) {
        CellCache.lastLoadTimes[listId] = response.commentCursor.cursor
        val cellsOnList = CellCache.cellsByList[listId]

        // mergeCells returns false only when the list has no map yet; then a new insertion-ordered
        // map is built from the whole page.
        if (!mergeCells(listId, cellsOnList, response)) {
            val cellsById = LinkedHashMap<Long, AbsFeedCell>()
            val tmpList = ArrayList<AbsFeedCell>(response.cellList.size)
            for (oldCell in response.cellList) {
                oldCell.addHolderListId(listId)
                val newCell = CellConverter.convert(oldCell)
                cellsById[newCell.cellId] = newCell
                CellCache.addCell(newCell)
                tmpList.add(newCell)
            }
            response.cellList = tmpList
            CellCache.cellsByList[listId] = cellsById
        }
    }


    /**
     * Returns true whenever a map exists, even for an empty page. Example: the map holds cells 1
     * and 2 and the page has 2 and 3; cell 2 is dropped, 3 is converted and added, and the
     * holder's cellList becomes just the converted cell 3.
     */
    private fun mergeCells(listId: String, cellsOnList: HashMap<Long, AbsFeedCell>?, response: CommentCellHolder): Boolean {
        if (cellsOnList == null) {
            return false
        }

        if (response.cellList.isNotEmpty()) {
            val tmpList = ArrayList<AbsFeedCell>(response.cellList.size)
            val iterator = response.cellList.iterator()
            while (iterator.hasNext()) {
                val oldFeedCell = iterator.next()
                if (cellsOnList[oldFeedCell.cellId] != null) {
                    iterator.remove()
                    continue
                }
                oldFeedCell.addHolderListId(listId)
                val newCell = CellConverter.convert(oldFeedCell)
                cellsOnList[oldFeedCell.cellId] = newCell
                CellCache.addCell(newCell)
                tmpList.add(newCell)
            }
            response.cellList = tmpList
        }

        return true
    }



}
