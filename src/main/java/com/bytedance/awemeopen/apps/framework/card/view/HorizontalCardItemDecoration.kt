/*
 * Sets horizontal spacing for each row of a RecyclerView from its adapter position. The first row
 * gets 16dp left and 8dp right, the last 0dp left and 16dp right, and all others 0dp left and 8dp
 * right. Each dp value is converted with the system display metrics and rounded to whole pixels.
 */
package com.bytedance.awemeopen.apps.framework.card.view

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

class HorizontalCardItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Returns NO_POSITION (-1) for a view no longer tied to the adapter. With a null adapter,
        // itemCount counts as 0, so -1 lands in the last-row branch.
        val position = parent.getChildAdapterPosition(view)
        // Branches are checked in order, so a single-item list matches 0 first and gets 16dp/8dp,
        // not the 16dp right edge. For three items: 16/8, 0/8, 0/16.
        when (position) {
            0 -> {
                // For example, at density 2.75, 16dp gives 44px and 8dp gives 22px.
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            }
            (parent.adapter?.itemCount ?: 0) - 1 -> {
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            }
            else -> {
                outRect.left = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
                outRect.right = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8F,
                    Resources.getSystem().displayMetrics
                ).roundToInt()
            }
        }
    }
}
