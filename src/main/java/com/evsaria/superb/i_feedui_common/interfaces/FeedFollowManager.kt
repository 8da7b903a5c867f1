package com.evsaria.superb.i_feedui_common.interfaces

/**
 * Follow state of users across the feed; listeners are kept per key.
 */
interface FeedFollowManager {
    fun addListener(key: String, listener: FeedFollowListener)

    fun removeListener(key: String, listener: FeedFollowListener)
}
