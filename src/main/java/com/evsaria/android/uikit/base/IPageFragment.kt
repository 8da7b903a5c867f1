package com.evsaria.android.uikit.base

import com.evsaria.superb.i_feedui.docker.depend.IFeedLogController

/**
 * A page of a paged list screen (a feed channel): refreshed and paged by its host, told when it is
 * entered, left and reselected, and when the user starts and stops scrolling it.
 */
interface IPageFragment {
    /** module: what asked for the refresh ("cell", "channel_icon", "back", ...). */
    fun refresh(module: String, filter: Boolean)

    fun canLoadMore(): Boolean

    fun onLoadMore()

    fun onPageEnter()

    fun onPageLeave()

    fun onPageReselected()

    fun onListIdChanged(listId: String)

    fun setRefreshEnabled(enabled: Boolean)

    /** Whether a detail page opens inside this page rather than as its own screen. */
    fun isSupportDetailInner(): Boolean

    fun getFeedLogController(): IFeedLogController?

    fun onScrollStart(offset: Int)

    fun onScrollStop(offset: Int)
}
