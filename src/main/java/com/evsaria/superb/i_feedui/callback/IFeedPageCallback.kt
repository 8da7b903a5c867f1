package com.evsaria.superb.i_feedui.callback

/**
 * What the feed tab asks of one channel page: refresh it (module names the trigger, fromUI a user
 * pull), refresh it if it is still empty, whether it is showing, and when the tab strip scrolls
 * to or away from the top.
 */
interface IFeedPageCallback {
    fun refresh(module: String, fromUI: Boolean)

    fun refreshIfEmpty()

    fun isPageVisible(): Boolean

    fun onTopStateChanged(top: Boolean)
}
