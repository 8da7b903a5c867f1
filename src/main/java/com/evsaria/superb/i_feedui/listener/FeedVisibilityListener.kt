/*
 * Notified when an item's visibility changes, together with its channel id.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedVisibilityListener {
    fun onItemVisibilityChanged(visible: Boolean, channelId: Long)
}
