package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager

/**
 * Wraps a vertical feed pager and loads more at its end: when the last page becomes the current
 * one while more items are available (showMoreState / showFooter / showLoadMoreFooter) and the
 * layout is enabled, it shows its footer and asks the LoadMoreListener for more. The pager lists
 * call the footer's show/hide and the UI listener under several names; all map here.
 */
class LoadMoreFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnLoadMoreUiListener {
        fun onLoadMore() {}
        fun onLoadMoreIdle() {}
    }

    interface LoadMoreUiListener {
        fun onShowLoadMore() {}
        fun onHideLoadMore() {}
        fun onLoadMoreStart() {}
        fun onLoadMoreEnd() {}
    }

    private var label: String = ""
    private var loadMoreListener: LoadMoreListener? = null
    private var onUiListener: OnLoadMoreUiListener? = null
    private var uiListener: LoadMoreUiListener? = null
    private var hasMore = true
    private var loading = false
    private var pager: ViewPager? = null
    private val footer = ProgressBar(context).apply { visibility = GONE }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            val count = pager?.adapter?.count ?: 0
            if (count > 0 && position >= count - 1) triggerLoadMore()
        }
    }

    init {
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(footer, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun attach(viewPager: ViewPager?, refreshLayout: DoubleBallSwipeRefreshLayout?) {
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager?.addOnPageChangeListener(pageListener)
    }

    fun setup(viewPager: ViewPager?, refreshLayout: DoubleBallSwipeRefreshLayout?) = attach(viewPager, refreshLayout)

    fun setLabel(label: String) {
        this.label = label
    }

    fun setLoadMoreListener(listener: LoadMoreListener?) {
        loadMoreListener = listener
    }

    fun setOnLoadMoreUiListener(listener: OnLoadMoreUiListener?) {
        onUiListener = listener
    }

    fun setOnLoadMoreUiListener(listener: LoadMoreUiListener?) {
        uiListener = listener
    }

    private fun triggerLoadMore() {
        if (!isEnabled || !hasMore || loading) return
        loading = true
        footer.visibility = VISIBLE
        onUiListener?.onLoadMore()
        uiListener?.onShowLoadMore()
        uiListener?.onLoadMoreStart()
        loadMoreListener?.onLoadMore()
    }

    private fun endLoading(more: Boolean) {
        hasMore = more
        val wasLoading = loading
        loading = false
        footer.visibility = GONE
        onUiListener?.onLoadMoreIdle()
        if (wasLoading) {
            uiListener?.onHideLoadMore()
            uiListener?.onLoadMoreEnd()
        }
    }

    /** More items can be loaded (the last load ended). */
    fun showMoreState() = endLoading(true)

    /** The end of the list: no more loads. */
    fun showNoMoreState() = endLoading(false)

    fun showFooter() = showMoreState()
    fun hideFooter() = showNoMoreState()
    fun showLoadMoreFooter() = showMoreState()
    fun hideLoadMoreFooter() = showNoMoreState()
}
