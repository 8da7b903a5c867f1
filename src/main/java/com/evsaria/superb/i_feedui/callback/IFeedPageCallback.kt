package com.evsaria.superb.i_feedui.callback

import com.evsaria.superb.i_feedui.api.IRefreshablePage

/**
 * What the feed tab asks of one channel page: refresh it (module names the trigger, fromUI a user
 * pull), refresh it if it is still empty, whether it is showing, and when the tab strip scrolls
 * to or away from the top.
 */
interface IFeedPageCallback : IRefreshablePage {
    override fun refresh(module: String, fromUI: Boolean)

    /** A channel page has no refresh of its own to stop. */
    override fun stopRefresh() {}

    fun refreshIfEmpty()

    fun isPageVisible(): Boolean

    fun onTopStateChanged(top: Boolean)
}
