/*
 * Adds spacing around grid feed cards in a RecyclerView: for each child it reads the adapter view
 * type and, only for DRAMA_FEED_CARD items, sets side gaps by column plus a fixed bottom gap. The
 * column comes from the GridLayoutManager's span lookup; with any other layout manager the column
 * is null and only the bottom gap applies.
 */
package com.evsaria.android.uikit

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.dp
import com.evsaria.superb.i_feedui.FeedUIConstants

class GridDividerItemDecoration: RecyclerView.ItemDecoration() {


    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        // When the patch proxy reports the call as handled, no offsets are set here.
        if (PatchProxy.proxy(arrayOf<Any>(outRect, view, parent, state), this,
                        patchRedirect, false, 28878).isSupported) {
          return
        }
      var childPosition = parent.getChildAdapterPosition(view)
      val viewType = parent.adapter?.getItemViewType(childPosition)
      // This value is passed to getSpanIndex as the span count. With a lookup where every item
      // takes one span and a count of 3, position 4 gives column 1.
      val spanCount = if (viewType == FeedUIConstants.ViewType.DRAMA_FEED_VIDEO_CARD) 1 else 3
      val manager = parent.layoutManager as? GridLayoutManager
      val columnPosition:Int? = manager?.spanSizeLookup?.getSpanIndex(childPosition,spanCount)
      //handle grid layout
      if (viewType == FeedUIConstants.ViewType.DRAMA_FEED_CARD){
        // Outer edges get 8dp and each inner gutter 4dp (0 + 4 or 4 + 0), while every cell loses
        // 8dp in total, so all three columns keep equal widths.
        when (columnPosition) {
          0 -> {
            outRect.left = 8f.dp.toInt()
          }
          1 -> {
            outRect.left = 4f.dp.toInt()
            outRect.right = 4f.dp.toInt()
          }
          2 -> {
            outRect.right = 8f.dp.toInt()
          }
       }
        // Applied to every card of this type whatever its column, including when the column is
        // unknown.
        outRect.bottom = 12f.dp.toInt()
      }

    }
}
