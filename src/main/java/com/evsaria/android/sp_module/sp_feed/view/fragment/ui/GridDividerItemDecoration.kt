/*
 * Sets spacing for cards in a three-column grid. Each call finds the card's column from the
 * GridLayoutManager's span lookup. The outer columns get 8dp on their outer edge and the middle
 * column gets 4dp on both sides. Every item that still has an adapter position gets a 12dp top
 * gap. Items of view type 2 keep zero horizontal insets.
 */
package com.evsaria.android.sp_module.sp_feed.view.fragment.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.utils.ViewMarginUtils

class GridDividerItemDecoration : RecyclerView.ItemDecoration() {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        PatchProxy.proxy(arrayOf(outRect, view, parent, state), this, patchRedirect, false, 21604)
                .isSupported && return
        val position = parent.getChildAdapterPosition(view)
        // A row whose removal is being laid out (the load-more footer when a page is appended) has
        // no adapter position any more; it gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val viewType = parent.adapter?.getItemViewType(position)
        // View type 2 is looked up with one span and other types with three. For a normal row, the
        // columns get left/right insets of 8/0, 4/4 and 0/8 dp. That gives 8dp at both outer edges
        // and 4dp between neighbours, and each card gives up 8dp, so all three stay the same
        // width.
        val spanCount = if(viewType == 2) 1 else 3
        val spanIndex = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup?.getSpanIndex(position, spanCount)
        if (viewType != 2) {
            // A null span index, which happens with no GridLayoutManager or lookup, matches no
            // branch, so left and right are left unchanged.
            when (spanIndex) {
                0 -> {
                    outRect.left = ViewMarginUtils.dipToPx(8f).toInt()
                }
                1 -> {
                    outRect.left = ViewMarginUtils.dipToPx(4f).toInt()
                    outRect.right = ViewMarginUtils.dipToPx(4f).toInt()
                }
                2 -> {
                    outRect.right = ViewMarginUtils.dipToPx(8f).toInt()
                }
            }
        }

        outRect.top = ViewMarginUtils.dipToPx(12f).toInt()
    }
}
