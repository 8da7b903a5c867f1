/*
 * Single query that reports whether the feed is currently active.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedActiveChecker {
    fun isFeedActive(): Boolean
}
