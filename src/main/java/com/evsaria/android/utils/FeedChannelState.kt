package com.evsaria.android.utils

/** The home tab's channel that is showing (its list name), for code outside the feed. */
object FeedChannelState {
    @JvmStatic
    var currentListName: String? = null
}
