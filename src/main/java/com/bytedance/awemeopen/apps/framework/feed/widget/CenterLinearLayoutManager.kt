/*
 * Smooth scrolls go through a LinearSmoothScroller that aims at centres and sets its own speed.
 * Plain scrollToPosition is unchanged.
 */
package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager whose smooth scroll brings the target item to the centre of the list. */
class CenterLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The result is the centre of the box minus the centre of the view. A box of 0..1000
            // and a view of 100..300 give 500 − 200 = 300. snapPreference is ignored.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
                (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)

            // This is the time per pixel in milliseconds. At 400 dpi it is 0.25 ms, so 1000 px
            // take about 250 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = 100f / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
