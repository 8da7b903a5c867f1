/*
 * Draws one segment row: a label for the segment's range, a text color and underline visibility
 * chosen by whether the row is selected, and a click handler that reports the segment to the
 * callback set by the adapter.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.segment

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.apps.framework.feed.series.segment2.CompilationSegmentItem

class CompilationSegmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var clickListener: ((Long, Long, Int, Int) -> Unit)? = null

    fun bind(item: CompilationSegmentItem, selectedIndex: Int, position: Int) {
        itemView.context?.let {
            val root = itemView.findViewById<ConstraintLayout>(R.id.compilation_segment_item_root)
            val tv = itemView.findViewById<AppCompatTextView>(R.id.compilation_segment_item_tv)
            val line = itemView.findViewById<View>(R.id.compilation_segment_item_line)
            val begin = item.start
            val end = item.end

            if(selectedIndex == position) {
                root.isSelected = true
            } else {
                root.isSelected = false
            }

            // end is treated as exclusive: start 5, end 6 shows "5"; start 1, end 11 shows "1-10".
            if (begin + 1 == end) {
                tv.text = "$begin"
            } else {
                tv.text = "$begin-${end - 1}"
            }

            val selectedColor = Color.parseColor("#E5FFFFFF")
            val unSelectedColor = Color.parseColor("#80FFFFFF")
            // Selected rows get the brighter text color and a fully opaque line; other rows hide
            // the line with zero alpha.
            if (root.isSelected) {
                tv.setTextColor(selectedColor)
                line.alpha = 1.0f
            } else {
                tv.setTextColor(unSelectedColor)
                line.alpha = 0.0f
            }

            // Passes begin, end, item.count and position, then the row marks itself selected at
            // once, without waiting for a rebind.
            root.setOnClickListener {
                val status = item.count

                clickListener?.invoke(begin, end, status, position)
                root.isSelected = true
            }
        }
    }
}
