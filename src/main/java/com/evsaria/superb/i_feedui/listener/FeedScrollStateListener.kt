/*
 * Callbacks for changes to feed list and tab scroll idle state, and the primary tab.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedScrollStateListener {
    fun onFeedListScrollStateChanged(isIDLE: Boolean)
    fun onFeedTabScrollStateChanged(isIDLE: Boolean)

    fun onFeedTabSetAsPrimary(position: Int)
}
