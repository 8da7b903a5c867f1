/*
 * Snaps a profile feed grid to an item and asks the feed view model to load more when few items
 * remain. onScrolled passes a non-null RecyclerView to alignAndPreload, which acts only when
 * isItemInView returns true. The outer layout and the view model live in shared state set by the
 * setters; while either is null, its step is skipped.
 */
package com.bytedance.awemeopen.apps.framework.profile.feedscroll

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DampScrollableLayout
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2

object ScrollPreloadHelper {

    /**
     * This holds a view in a static field; clearScrollableLayout drops the reference.
     */
    @SuppressLint("StaticFieldLeak")
    private var scrollableLayout: DampScrollableLayout? = null
    private var feedViewModel: FeedRecyclerListViewModel? = null

    fun setScrollableLayout(scrollableLayout: DampScrollableLayout?) {
        this.scrollableLayout = scrollableLayout
    }

    fun setFeedViewModel(feedViewModel: FeedRecyclerListViewModel) {
        this.feedViewModel = feedViewModel
    }

    fun clearScrollableLayout() {
        this.scrollableLayout = null
    }

    fun onScrolled(position: Int, view: RecyclerView?) {
        if (view != null) {
            alignAndPreload(position, view)
        }
    }
    /**
     * Returns true when the item is not laid out, has zero height, or shows at most 40% of its
     * height above the screen bottom. For example, on a 2000px screen an item with top 1700 and
     * height 1000 gives 300/1000 = 0.3, so the result is true. The RecyclerView needs a layout
     * manager, and its context must be an Activity.
     */
    private fun isItemInView(view: RecyclerView, position: Int): Boolean {
        val layoutManager = view.layoutManager!!
        val firstItemView = layoutManager.findViewByPosition(position)
        var isInView = true

        if (firstItemView != null) {
            val location = IntArray(2)
            firstItemView.getLocationOnScreen(location)
            // item 在屏幕内露出的部分不超过自身高度的 40% 时返回 true，随后进行吸顶以及预加载
            isInView =
                    !(firstItemView.height > 0 &&
                            1.0f * (getScreenHeight(view.context as Activity) - location[1]) / firstItemView.height > 0.4f)
        }

        return isInView
    }

    /**
     * On API 17 and above this reads the display's real size through getRealMetrics; otherwise it
     * falls back to ScreenUtils2.
     */
    private fun getScreenHeight(activity: Activity?): Int {
        return if (Build.VERSION.SDK_INT >= 17 && null != activity) {
            val windowManager = activity.windowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getRealMetrics(outMetrics)
            outMetrics.heightPixels
        } else {
            ScreenUtils2.getScreenHeight(activity)
        }
    }


    fun alignAndPreload(position: Int, view: RecyclerView) {
        val isInView = isItemInView(view, position)
        if (isInView) {
            feedViewModel?.apply {
                // Takes the items after position and divides by three. For example, 30 items at
                // position 16 gives 13/3 = 4, which is under 5, so a load starts even while the
                // list can still scroll.
                val loadSize = (dataCount - (position + 1)) / 3
                if (!view.canScrollVertically(1) || loadSize < 5) {
                    startLoadMore()
                }
            }
            // Locks the outer layout, then scrolls so the item's top sits at offset 0; the layout
            // manager must be a GridLayoutManager.
            scrollableLayout?.setScrollable(false)
            (view.layoutManager as GridLayoutManager).scrollToPositionWithOffset(position, 0)
        }
    }
}
