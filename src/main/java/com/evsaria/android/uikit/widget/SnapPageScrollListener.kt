package com.evsaria.android.uikit.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reads a paged (one item a screen) RecyclerView's scrolling as a ViewPager's page callbacks:
 * the scroll state, and the first visible page with how far (fraction and pixels) it has moved off.
 */
open class SnapPageScrollListener : RecyclerView.OnScrollListener() {

    open fun onPageScrollStateChanged(state: Int) {}

    open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        onPageScrollStateChanged(newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) return
        val view = layoutManager.findViewByPosition(position) ?: return
        val vertical = layoutManager.orientation == RecyclerView.VERTICAL
        val size = if (vertical) view.height else view.width
        val offsetPixels = if (vertical) -view.top else -view.left
        val offset = if (size > 0) offsetPixels.toFloat() / size else 0f
        onPageScrolled(position, offset, offsetPixels)
    }
}
