/*
 * Single query that reports whether the feed is ready to use.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedLoadingChecker {
    fun isFeedReady(): Boolean
}
