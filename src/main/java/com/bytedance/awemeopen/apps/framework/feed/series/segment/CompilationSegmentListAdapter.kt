/*
 * Feeds a RecyclerView with compilation segments, one row per entry in segments; each row is bound
 * by CompilationSegmentViewHolder, which receives the index of the highlighted row and the
 * adapter's click callback.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.segment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.series.segment2.CompilationSegmentItem

class CompilationSegmentListAdapter(private val segments: List<CompilationSegmentItem>) :
    RecyclerView.Adapter<CompilationSegmentViewHolder>() {

    /**
     * Receives start, end, count and position of a clicked segment; each holder copies it once
     * when created, so set it before rows are created.
     */
    private var itemClickListener: ((Long, Long, Int, Int) -> Unit)? = null

    /**
     * Rows read this only when bound.
     */
    var selectedIndex = 0

    fun setItemClickListener(onItemClickListener: (Long, Long, Int, Int) -> Unit) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompilationSegmentViewHolder {
        val viewRoot = View.inflate(parent.context, R.layout.compilation_segment_list_item, null)
        return CompilationSegmentViewHolder(viewRoot).apply {
            this.clickListener = itemClickListener
        }
    }

    override fun onBindViewHolder(holder: CompilationSegmentViewHolder, position: Int) {
        holder.bind(segments[position], selectedIndex, position)
    }

    override fun getItemCount() = segments.size
}
