/*
 * Adds even horizontal gaps between single-span cells of a grid RecyclerView and a top gap to such
 * cells after the first three adapter positions; multi-span cells and non-grid layouts get no
 * offsets here.
 */
package com.bytedance.awemeopen.apps.framework.collect

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AmeCollectDecoration(
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val layoutParams = view.layoutParams
            if (layoutParams is GridLayoutManager.LayoutParams) {
                val spanCount = layoutManager.spanCount
                val spanSize = layoutParams.spanSize

                if (1 == spanSize) {
                    val spanIndex = layoutParams.spanIndex

                    // Integer division spreads the space so each cell gives up the same width:
                    // with 3 spans and space 30, indexes 0, 1, 2 get left 0, 10, 20 and right 20,
                    // 10, 0, leaving 30 between neighbours.
                    outRect.left = spanIndex * space / spanCount
                    outRect.right = space - (spanIndex + 1) * space / spanCount
                    outRect.top = if (parent.getChildAdapterPosition(view) <= 2) {
                        0
                    } else {
                        space
                    }
                }
            }
        }
    }
}
