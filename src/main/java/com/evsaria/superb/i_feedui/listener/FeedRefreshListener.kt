/*
 * Requests a feed refresh by category, and hears of the first window focus.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedRefreshListener {

    fun refreshFeed(refreshCategory: String, refreshAnimation: Boolean)

    fun onFirstWindowFocus()

}
