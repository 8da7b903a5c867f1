/*
 * Shows a horizontal row of tag text views and hides the ones that run past the available width.
 * setTags replaces every child with one TextView per string. On each measure pass, onMeasure
 * measures the children and keeps a running sum of their widths plus their left and right margins.
 * Once that sum passes the width from the spec, it posts a runnable that hides that child through
 * ViewVisibilityUtils. The parent LinearLayout measurement still runs afterwards.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import kotlin.math.roundToInt

/**
 * Converts dp to pixels with the system display metrics, so 4 dp at density 2 gives 8f.
 */
private fun Number.dpToPx(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

class CpsTagLayout(context: Context) : LinearLayout(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var totalWidth = 0
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            val layoutParams = childView.layoutParams as MarginLayoutParams
            // For example, with a 200 px limit and three 90 px tags that each have a 4 px margin,
            // the sums are 94, 188 and 282, so only the third tag is hidden. The sum never
            // shrinks, so every child after the first overflow is hidden as well.
            totalWidth += childView.measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin
            // Children that no longer fit into the available width are handled after this pass
            if (totalWidth > maxSize) {
                // The hide is deferred with post, so this pass still measures and lays out the
                // child at full size.
                post(ExposeChildRunnable(childView))
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private class ExposeChildRunnable(private val child: View) : Runnable {
        override fun run() {
            ViewVisibilityUtils.hide(child)
        }
    }

    // Clears the previous tags first, so repeated calls do not pile up children; an empty list
    // leaves the row empty.
    fun setTags(tags: List<String>) {
        removeAllViews()
        for (tag in tags) {
            addView(createTagView(tag))
        }
    }

    // Each tag is 20 dp tall with a 4 dp left margin and 4 dp by 1.5 dp padding, and its width
    // wraps the text.
    private fun createTagView(content: String): TextView = TextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            20.dpToPx().roundToInt()
        ).apply {
            setMargins(4.dpToPx().roundToInt(), 0, 0, 0)
        }
        setBackgroundResource(R.drawable.aos_bg_cps_shopping_card_tags)
        text = content
        setTextColor(context.resources.getColor(R.color.aos_cps_shopping_card_tags_text_color))
        textSize = 12f
        setPadding(
            4.dpToPx().roundToInt(),
            1.5f.dpToPx().roundToInt(),
            4.dpToPx().roundToInt(),
            1.5f.dpToPx().roundToInt()
        )
    }
}
