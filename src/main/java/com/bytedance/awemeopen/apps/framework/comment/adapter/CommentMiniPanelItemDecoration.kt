/*
 * Spaces a horizontal row of emoji icons evenly across the screen width. Every item gets the same
 * right gap, and only adapter position 0 also gets a left gap, so eight icons get nine equal gaps.
 */
package com.bytedance.awemeopen.apps.framework.comment.adapter

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import kotlin.math.roundToInt

class CommentMiniPanelItemDecoration(private val hasFastComment: Boolean) : RecyclerView.ItemDecoration() {
    private val emojiSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 32F, Resources.getSystem().displayMetrics
    ).roundToInt()
    private val spacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 12F, Resources.getSystem().displayMetrics
    ).roundToInt()
    private var horizontalPadding = 0

    /**
     * 给view设置与屏幕均匀的offset
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemSize = emojiSize
        val screenWidth: Int = ScreenUtils2.getScreenWidth(parent.context)
        val count = 9
        // Eight icons take emojiSize each and the rest of the width is split into nine gaps. For
        // example, a 1080 px screen at density 3 gives 96 px icons, so (1080 - 768) / 9 = 34 px
        // after integer division, with horizontalPadding at 0.
        val space = (screenWidth - horizontalPadding * 2 - itemSize * 8) / count
        outRect.right = space
        outRect.left = if(itemPosition!=0) 0 else space
    }
}
