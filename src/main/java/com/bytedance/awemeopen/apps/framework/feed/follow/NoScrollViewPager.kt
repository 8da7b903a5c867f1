package com.bytedance.awemeopen.apps.framework.feed.follow

import android.content.Context
import android.util.AttributeSet
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager

/**
 * The home feed's tab pager (recommend / follow): the user switches tabs with the tab strip, not by
 * swiping, so swiping starts off.
 */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DmtViewPager(context, attrs) {

    init {
        setScrollable(false)
    }

    fun setCurrentItemWithoutScroll(item: Int) = setCurrentItem(item, false)

    fun switchToItem(item: Int, smoothScroll: Boolean) = setCurrentItem(item, smoothScroll)
}
