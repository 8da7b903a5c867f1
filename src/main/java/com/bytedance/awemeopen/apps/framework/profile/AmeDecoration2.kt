/*
 * Adds spacing around single-span items in a RecyclerView grid. Each item's left and right insets
 * are split so that adjacent columns share the full space, and every item gets the space on top.
 */
package com.bytedance.awemeopen.apps.framework.profile

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AmeDecoration2(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        //计算每行条目大小和间距
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val layoutParams = view.layoutParams
            if (layoutParams is GridLayoutManager.LayoutParams) {
                val spanCount = layoutManager.spanCount
                // Items spanning more than one column get no offsets.
                if (1 == layoutParams.spanSize) {
                    val spanIndex = layoutParams.spanIndex
                    // For example, with space 30 and 3 spans: index 0 gets left 0 and right 20,
                    // index 1 gets 10 and 10, and index 2 gets 20 and 0, so every gap between
                    // columns is 30.
                    outRect.left = space * spanIndex / spanCount
                    outRect.right = space - space * (spanIndex + 1) / spanCount
                    outRect.top = space
                }
            }

        }
    }
}
