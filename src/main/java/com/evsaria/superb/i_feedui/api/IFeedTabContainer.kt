package com.evsaria.superb.i_feedui.api

import com.evsaria.superb.i_feedui.listener.FeedRefreshListener

/** The home tab as its host sees it: the channel pager around the feed pages. */
interface IFeedTabContainer : IRefreshablePage, FeedRefreshListener {
    fun getCurrentPrimaryListId(): Int

    /** Switches the default channel's list; false when the target is not on the default channel. */
    fun handleListSwitch(primaryListId: Int, listId: Int): Boolean

    fun requestDisallowIntercept(disallowIntercept: Boolean)

    /** The main screen's refresh (bottom-bar icon, refresh button, a socket message) refreshes the shown page. */
    override fun refreshFeed(refreshCategory: String, refreshAnimation: Boolean) = refresh(refreshCategory, refreshAnimation)

    override fun onFirstWindowFocus() {}
}
