/*
 * Wraps an inner adapter and gives its positions an offset. Positions below headers.size are
 * header rows, and any later position p is the inner adapter's row p - headers.size. The observer
 * registered in init repeats the inner adapter's notifications with that offset added. On a grid,
 * the span lookup found at attach time is wrapped so that header rows take the whole row. Each
 * header has a view type of its own, so each one gets its own holder.
 */
package com.bytedance.awemeopen.apps.framework.framework.loadmoreadapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts header views above an inner adapter's rows. Header rows get view types from HEADER_BASE
 * upwards and span the whole row in a grid; everything else is the inner adapter's, shifted by the
 * number of headers (its change notifications are forwarded with that shift).
 */
class HeaderAndFooterWrapper<VH : RecyclerView.ViewHolder>(private val inner: RecyclerView.Adapter<VH>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headers = ArrayList<View>()

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view)

    init {
        // Inner notifications are shifted by the current header count. For example, with 2 headers
        // an insert at inner position 0 is reported at position 2. A move is not shifted; it is
        // sent as a full refresh instead.
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart + headers.size, itemCount)
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart + headers.size, itemCount, payload)
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart + headers.size, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart + headers.size, itemCount)
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                notifyDataSetChanged()
        })
    }

    fun getHeaderViews(): List<View> = headers

    fun hasHeaderView(view: View?): Boolean = view != null && headers.contains(view)

    fun addHeaderView(view: View?) {
        // Null views and views already added are ignored. A new header goes last among the
        // headers, which is the position just before the first inner row.
        if (view == null || headers.contains(view)) return
        headers.add(view)
        notifyItemInserted(headers.size - 1)
    }

    fun removeHeaderView(view: View?) {
        // A null view, or a view that is not a header, returns without any notification. Headers
        // after the removed one move up by one position, and so each one's view type also drops by
        // one.
        val index = headers.indexOf(view ?: return)
        if (index < 0) return
        headers.removeAt(index)
        notifyItemRemoved(index)
    }

    private fun isHeader(position: Int) = position < headers.size

    override fun getItemCount(): Int = headers.size + inner.itemCount

    override fun getItemViewType(position: Int): Int =
        if (isHeader(position)) HEADER_BASE + position else inner.getItemViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both bounds are checked, so a view type at or above HEADER_BASE with no header at that
        // index is passed on to the inner adapter.
        if (viewType >= HEADER_BASE && viewType - HEADER_BASE < headers.size) {
            val view = headers[viewType - HEADER_BASE]
            (view.parent as? ViewGroup)?.removeView(view)
            return HeaderHolder(view)
        }
        return inner.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header rows are fixed views, so there is nothing to bind.
        if (isHeader(position)) return
        inner.onBindViewHolder(holder as VH, position - headers.size)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (isHeader(position)) return
        inner.onBindViewHolder(holder as VH, position - headers.size, payloads)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Header holders were never created by the inner adapter, so they are not passed back to
        // it.
        if (holder !is HeaderHolder) inner.onViewRecycled(holder as VH)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        inner.onAttachedToRecyclerView(recyclerView)
        // Only a GridLayoutManager needs spans. Header rows take spanCount, and every other
        // position is shifted before the earlier lookup is asked.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        val innerLookup = manager.spanSizeLookup
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (isHeader(position)) manager.spanCount else innerLookup.getSpanSize(position - headers.size)
        }
    }

    companion object {
        private const val HEADER_BASE = 100000
    }
}
