package com.evsaria.android.mi.feed.repo.callback

/** A page that shows a feed as one tab of a screen (a profile's posts or comments ...): the tab's key. */
interface FeedTabProvider {
    val tabKey: String?
}
