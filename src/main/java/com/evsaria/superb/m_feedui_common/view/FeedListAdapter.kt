/*
 * Backs a RecyclerView with a list of IDockerData rows. Each row's viewType picks the holder type,
 * and bind, recycle, attach and detach are handed to the holder as an IDockerViewHolder along with
 * the shared DockerContext. Holders come from a prebuilt per-type queue, then an optional
 * FeedAdVideoBinder, then DockerFactory2, and last FallbackDocker. The other methods edit the row
 * list with matching notify calls, and look rows up by index, by cell id and type, or by local id.
 */
package com.evsaria.superb.m_feedui_common.view

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsaria.android.manager.FeedAdVideoBinder
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.utils.TypeGenerator
import com.evsaria.superb.dockerbase.docker.DockerFactory2
import com.evsaria.superb.dockerbase.docker.IDockerViewHolder
import com.evsaria.superb.dockerbase.dockerData.IDockerData
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.dockerbase.misc.ICellData
import com.evsaria.superb.i_feedui_common.interfaces.PlaceholderCell
import com.evsaria.superb.m_feedui_common.docker.FallbackDocker
import com.evsaria.superb.m_feedui_common.docker.FeedCellData
import java.util.ArrayDeque

class FeedListAdapter(
        private val dockerContext: DockerContext,
        private val dockerFactory: DockerFactory2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = FeedListAdapter::class.java.simpleName
    }

    /**
     * Asked for a holder only when the prebuilt queue for that type is empty; null skips straight
     * to dockerFactory.
     */
    private var holderProvider: FeedAdVideoBinder? = null
    /**
     * Indexes are adapter positions; every method that changes this list also calls notify, except
     * setDataAt.
     */
    private val listData = arrayListOf<IDockerData<*>>()
    private val inflater = LayoutInflater.from(dockerContext)
    /**
     * FIFO queues keyed by view type, filled by cacheViewHolder and drained from the front by
     * onCreateViewHolder, so each prebuilt holder is handed out once.
     */
    private val recycledHolders = SparseArray<ArrayDeque<RecyclerView.ViewHolder>>()

    public fun setHolderProvider(holderProvider: FeedAdVideoBinder?) {
        this.holderProvider = holderProvider;
    }

    /**
     * Builds one holder ahead of time and queues it for a later onCreateViewHolder call; a factory
     * result that is not a RecyclerView.ViewHolder is dropped.
     */
    fun cacheViewHolder(parent: ViewGroup, viewType: Int) {
        val viewHolder = dockerFactory.onCreateViewHolder(inflater, parent, viewType)
        if (viewHolder is RecyclerView.ViewHolder) {
            var cache = recycledHolders.get(viewType)
            if (cache == null) {
                cache = ArrayDeque()
                recycledHolders.put(viewType, cache)
            }
            cache.offer(viewHolder)
        }
    }

    /**
     * Polling an empty or missing queue yields null, which falls through to the next source; a
     * factory result of the wrong type falls through the same way.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cache = recycledHolders.get(viewType)
        var viewHolder: RecyclerView.ViewHolder? = cache?.poll()
        if (viewHolder == null) {
            viewHolder = holderProvider?.obtainViewHolder(viewType)
        }
        if (viewHolder == null) {
            val newViewHolder = dockerFactory.onCreateViewHolder(inflater, parent, viewType)
            viewHolder = newViewHolder as? RecyclerView.ViewHolder
        }
        return viewHolder ?: FallbackDocker(viewType).onCreateViewHolder(inflater, parent) as RecyclerView.ViewHolder
    }

    /**
     * Here and in the three lifecycle callbacks below, a holder that does not implement
     * IDockerViewHolder throws IllegalStateException naming its view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is IDockerViewHolder<*> -> (holder as IDockerViewHolder<IDockerData<*>>).onBindViewHolder(dockerContext, listData[position])
            else -> throw IllegalStateException("not docker holder: ${TypeGenerator.getViewTypeName(holder.itemViewType)}")
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is IDockerViewHolder<*> -> holder.onViewRecycled(dockerContext)
            else -> throw IllegalStateException("not docker holder: ${TypeGenerator.getViewTypeName(holder.itemViewType)}")
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is IDockerViewHolder<*> -> holder.onViewAttachedToWindow(dockerContext)
            else -> throw IllegalStateException("not docker holder: ${TypeGenerator.getViewTypeName(holder.itemViewType)}")
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is IDockerViewHolder<*> -> holder.onViewDetachedFromWindow(dockerContext)
            else -> throw IllegalStateException("not docker holder: ${TypeGenerator.getViewTypeName(holder.itemViewType)}")
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = listData[position]
        return data.viewType
    }

    /**
     * Null or empty cells return 0 and leave the list as it is. Both modes then replace the whole
     * list with cells and redraw everything; replace changes only the returned count.
     */
    fun setCells(cells: List<IDockerData<*>>?, replace: Boolean): Int {
        if (cells == null || cells.isEmpty()) {
            return 0
        }
        // This is computed before the list is cleared, so in append mode it is the growth: 10 rows
        // replaced by 15 cells return 5, and 15 rows replaced by 10 return -5.
        val count = if (replace) cells.size else cells.size - listData.size
        if (replace) {
            listData.clear()
            listData.addAll(cells)
            notifyDataSetChanged()
        } else {
            listData.clear()
            listData.addAll(cells)
            notifyDataSetChanged()
        }
        return count
    }

    fun clear() {
        listData.clear()
        notifyDataSetChanged()
    }

    /**
     * An out-of-range idx gives null; a FeedCellData row yields its wrapped feed cell instead of
     * the row's own cellData.
     */
    fun getCellAt(idx: Int): ICellData? {
        if (idx in 0 until listData.size) {
            val data = listData[idx]
            if (data is FeedCellData) {
                return data.getFeedCell() as ICellData?
            }
            return listData[idx].cellData
        }
        return null
    }

    public fun getDataAt(idx: Int): IDockerData<*>? {
        if (idx in 0 until listData.size) {
            return listData[idx]
        }
        return null
    }

    /**
     * indexOf and remove both match by equals, so the first equal row is removed at the index that
     * is reported; no match does nothing.
     */
    fun removeData(data: IDockerData<*>) {
        val idx = listData.indexOf(data)
        if (idx >= 0) {
            listData.remove(data)
            notifyItemRemoved(idx)
        }
    }

    fun removeCell(cellId: Long, cellType: Int) {
        val idx = findCellPosition(cellId, cellType)
        // A -1 from findCellPosition fails this range check, so a cell that is not found changes
        // nothing.
        if (idx in 0 until listData.size) {
            listData.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }

    fun insertCells(startIdx: Int, cells: List<IDockerData<*>>) {
        // A startIdx equal to the size appends at the end; an empty list, or an index outside
        // 0..size, is ignored without notice.
        if (cells.isNotEmpty() && startIdx >= 0 && startIdx <= listData.size) {
            listData.addAll(startIdx, cells);
            notifyItemRangeInserted(startIdx, cells.size);
        }
    }

    /**
     * Each row is checked twice, first its cellData as an AbsFeedCell and then the feed cell
     * wrapped in a FeedCellData; the first matching index is returned, or -1 if none matches.
     */
    fun findCellPosition(cellId: Long, cellType: Int): Int {
        loop@ for (idx in 0 until listData.size) {
            // cellType 29 只按 cellId 匹配, 不比较 cellType
            val isPgcOwnerTop = cellType == 29

            var contentCell = listData[idx].cellData as? AbsFeedCell
            if (contentCell != null) {
                // For example, cellId 7 with cellType 29 matches a row with id 7 of any type,
                // while cellType 5 needs both id 7 and type 5.
                if (contentCell.cellId == cellId && (isPgcOwnerTop || contentCell.cellType == cellType)) {
                    return idx
                }
            }
            contentCell = (listData[idx].cellData as? FeedCellData)?.getFeedCell()
            if (contentCell != null) {
                if (contentCell.cellId == cellId && (isPgcOwnerTop || contentCell.cellType == cellType)) {
                    return idx
                }
            }
        }
        return -1
    }

    /**
     * Uses the same two checks per row as findCellPosition but compares only localGMId; the first
     * match wins, and -1 means none.
     */
    fun findPositionByLocalGmId(localGmId: Long): Int {
        loop@ for (idx in 0 until listData.size) {
            val contentCell = listData[idx].cellData as? AbsFeedCell
            if (contentCell != null && contentCell.localGMId == localGmId) {
                return idx
            }
            val feedCellData = (listData[idx].cellData as? FeedCellData)?.getFeedCell()
            if (feedCellData != null && feedCellData.localGMId == localGmId) {
                return idx
            }
        }
        return -1
    }

    fun hasContentCells(): Boolean {
        loop@ for (idx in 0 until listData.size) {
            val cellData = listData[idx].cellData
            if (cellData != null && cellData !is PlaceholderCell) {
                //过滤掉占位cell, 实际有内容cell才返回true
                return true
            }
        }
        return false
    }

    /**
     * Rows with null cellData are skipped like placeholders, so rows holding a placeholder, a
     * content cell and null give 1.
     */
    fun getContentCount(): Int {
        var contentCount = 0
        loop@ for (idx in 0 until listData.size) {
            val cellData = listData[idx].cellData
            if (cellData != null && cellData !is PlaceholderCell) {
                //过滤掉占位cell, 只统计实际有内容的cell
                contentCount++
            }
        }
        return contentCount
    }

    /**
     * Replaces the row without any notify call, so the visible item keeps its old binding until it
     * is rebound; an out-of-range idx is ignored.
     */
    fun setDataAt(data: IDockerData<*>, idx: Int) {
        if (idx in 0 until listData.size) {
            listData[idx] = data
        }
    }

    /**
     * Puts dockerData in place of the row drawing the same cell (the same data object, or a feed
     * cell with the same id and type) and rebinds that row; a cell not in the list changes nothing.
     */
    fun updateDockerData(dockerData: IDockerData<*>) {
        // If the new data's cellData is not an AbsFeedCell, cell is null and only the identical
        // object can match; cells wrapped in FeedCellData are not compared.
        val cell = dockerData.cellData as? AbsFeedCell
        val idx = listData.indexOfFirst {
            it === dockerData || (cell != null && (it.cellData as? AbsFeedCell)?.let { old ->
                old.cellId == cell.cellId && old.cellType == cell.cellType
            } == true)
        }
        if (idx >= 0) {
            listData[idx] = dockerData
            notifyItemChanged(idx)
        }
    }

    /**
     * Rows are tested from the top, only the first match is removed, and the result says whether
     * one was.
     */
    fun removeFirstMatch(predicate: (IDockerData<*>) -> Boolean): Boolean {
        val idx = listData.indexOfFirst(predicate)
        if (idx >= 0) {
            listData.removeAt(idx)
            notifyItemRemoved(idx)
            return true
        }
        return false
    }

    public fun removeAt(idx: Int) {
        if (idx in 0 until listData.size) {
            listData.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }

}
