/*
 * Sets horizontal spacing for history cards. The first card gets 12 dp on the left and 8 dp on the
 * right, the last card gets 12 dp on the right, and every other card gets 8 dp on the right.
 * Neighbours sit 8 dp apart, with 12 dp at both outer edges.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class SeriesHomepageHistoryDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view being removed may report NO_POSITION (-1). This matches the last-item branch only
        // when the adapter is empty and falls to the middle branch otherwise.
        val position = parent.getChildAdapterPosition(view)
        // With a single item, position 0 is both first and last, but this branch wins, so it gets
        // 8 dp on the right instead of 12.
        if (position == 0) {
            // At density 2.0, 12 dp is 24 px and 8 dp is 16 px.
            outRect.left =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt()
            outRect.right =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
        } else if (position == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.left =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, .0f, Resources.getSystem().displayMetrics).roundToInt()
            outRect.right =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).roundToInt()
        } else {
            outRect.left =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, .0f, Resources.getSystem().displayMetrics).roundToInt()
            outRect.right =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).roundToInt()
        }
    }
}
