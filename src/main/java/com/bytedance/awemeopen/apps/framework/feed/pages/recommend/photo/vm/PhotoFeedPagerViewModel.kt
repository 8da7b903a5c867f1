/*
 * Holds feed pager visibility and the current page as LiveData. The mutable sources stay private
 * and are exposed read-only through visible and page. setHasMore only stores its flag.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.vm

import androidx.lifecycle.LiveData
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData

/**
 * feed-页面的view-model
 */
class PhotoFeedPagerViewModel : AosViewModel() {
    private var hasMore: Boolean = false

    private var visibleSource: DiscardFirstValueLiveData<Boolean> = DiscardFirstValueLiveData()
    val visible: LiveData<Boolean> = visibleSource

    private var pageSource: DiscardFirstValueLiveData<Int> = DiscardFirstValueLiveData()
    val page: LiveData<Int> = pageSource

    fun setVisible(visible: Boolean) {
        visibleSource.value = visible
    }

    fun setPage(page: Int) {
        pageSource.value = page
    }

    fun setHasMore(more: Boolean) {
        hasMore = more
    }

    fun reset() {
        // reset writes false and 0 as new values through the same sources, rather than clearing
        // them.
        visibleSource.value = false
        pageSource.value = 0

    }

}
