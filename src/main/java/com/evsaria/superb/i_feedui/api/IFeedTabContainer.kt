package com.evsaria.superb.i_feedui.api

/** The home tab as its host sees it: the channel pager around the feed pages. */
interface IFeedTabContainer : IRefreshablePage {
    fun getCurrentPrimaryListId(): Int

    /** Switches the default channel's list; false when the target is not on the default channel. */
    fun handleListSwitch(primaryListId: Int, listId: Int): Boolean

    fun requestDisallowIntercept(disallowIntercept: Boolean)
}
