package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Tells a [DampScrollableLayout] which tab's list is showing, and whether that list is at its top. */
class ScrollHelper {

    /** The showing tab's page; null when it has no scrollable list. */
    var currentChild: ScrollableChild? = null

    fun setScrollableChild(child: ScrollableChild?) {
        currentChild = child
    }

    /** True when the showing list is scrolled to its top (or there is none). */
    fun isTop(): Boolean {
        val view = currentChild?.getScrollableView() ?: return true
        return !view.canScrollVertically(-1)
    }

    /** A tab page whose list scrolls inside the layout. */
    interface ScrollableChild {
        fun getListView(): View? = null

        fun getScrollableView(): View? = getListView()

        fun getStatusViewHeight(): Int = 0

        fun getHeaderHeight(): Int = 0

        /** The list's content height: its scroll range, or the status view's height when it is empty. */
        fun getContentHeight(): Int {
            val list = getScrollableView() as? RecyclerView
            val range = list?.computeVerticalScrollRange() ?: 0
            return maxOf(range, getStatusViewHeight())
        }

        fun getTopPixels(): Int = getHeaderHeight() + getContentHeight()
    }
}
