/*
 * Sets grid item spacing for RecyclerViews laid out by a GridLayoutManager, giving single-span
 * items column insets and 6dp above and below. Offsets depend only on the item's span index.
 * getItemOffsets assumes a three-column layout: index 0 is the left column, 1 is the middle, and
 * any higher index is treated as the right column.
 */
package com.bytedance.awemeopen.apps.framework.series.homepage.view

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class AosSeriesCommonDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    /**
     * Pixel sizes come from the system display metrics rather than the view's context, and these
     * two gaps are fixed when the decoration is created.
     */
    private val smallGap = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 2.5f, Resources.getSystem().displayMetrics
    ).roundToInt()
    private val largeGap = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 9.5f, Resources.getSystem().displayMetrics
    ).roundToInt()
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is GridLayoutManager) {
            return
        }
        val layoutParams = view.layoutParams
        if (layoutParams is GridLayoutManager.LayoutParams) {
            val spanCount = layoutManager.spanCount
            val spanSize = layoutParams.spanSize
            // Items spanning more than one column get no offsets here, so full-width rows keep
            // whatever outRect already holds.
            if (spanSize == 1) {
                // First and last columns get a 16dp outer edge; the middle column is spaced evenly
                var spanIndex = layoutParams.spanIndex
                if (spanIndex == 0) {
                    outRect.left = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt())
                    outRect.right = smallGap
                } else if (spanIndex == 1) {
                    // Gaps between columns come out equal: 2.5dp plus 9.5dp gives 12dp on each
                    // side of the middle column, and the columns give up 18.5dp, 19dp and 18.5dp
                    // of width.
                    outRect.left = largeGap
                    outRect.right = largeGap
                } else {
                    outRect.left = smallGap
                    outRect.right = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).roundToInt())
                }
                outRect.top = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).roundToInt())
                outRect.bottom = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).roundToInt())
            }
        }
    }
}
