/*
 * Callbacks that report when the feed page is shown or hidden.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedPageStateListener {
    fun onPageShown()
    fun onPageHidden()
}
