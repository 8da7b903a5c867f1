/*
 * Shared state for the feed home fragment, its presenter and its pager adapter. It holds the page
 * config, the current page index, the visible and resume flags, and how the profile page was
 * entered. Mutable holders stay private and are exposed as read-only LiveData with setter methods.
 */
package com.bytedance.awemeopen.apps.framework.feed.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.awemeopen.apps.framework.framework.AosViewModel
import com.bytedance.awemeopen.apps.framework.framework.livedata.DiscardFirstValueLiveData
import com.bytedance.awemeopen.export.api.pageconfig.feedhome.FeedsHomePageConfig

class FeedHomeContainerViewModel : AosViewModel(){
    /**
     * Written by setPageSelected; this class does not read it.
     */
    private var pageSelected = false

    fun setPageSelected(selected: Boolean) {
        pageSelected = selected
    }

    /**
     * Starts at 0, the channel page position in FeedHomeContainerAdapter.
     */
    private val pageIndex: DiscardFirstValueLiveData<Int> = DiscardFirstValueLiveData(0)
    val pageIndexLiveData: LiveData<Int> = pageIndex

    fun setPageIndex(index: Int) {
        pageIndex.value = index
    }

    private var feedsHomeAppParams: FeedsHomePageConfig? = null

    /**
     * Starts false; the fragment's bindViewModel sets it.
     */
    val visibleLiveData = DiscardFirstValueLiveData(false)
    /**
     * Starts true; the fragment's setFeedVisible writes it and isFeedVisible reads it.
     */
    val resumeLiveData = DiscardFirstValueLiveData(true)

    /**
     * Pass-through to feedsHomeAppParams. The fragment's initData sets it, and the adapter's page
     * lambdas read it.
     */
    var pageConfig: FeedsHomePageConfig?
        get() = feedsHomeAppParams
        set(value) {
            feedsHomeAppParams = value
        }

    private val enterProfileStyle = MutableLiveData<EnterProfileStyle>()
    val enterProfileStyleLiveData: LiveData<EnterProfileStyle> = enterProfileStyle
    /**
     * LiveData.setValue must be called on the main thread.
     */
    fun setEnterProfileStyle(style: EnterProfileStyle) {
        enterProfileStyle.value = style
    }

    enum class EnterProfileStyle {
        DraggingToEnter, ClickUserNameToEnter, ClickHeadToEnter
    }
}
