/*
 * Single query that reports whether the feed is currently available.
 */
package com.evsaria.superb.i_feedui.listener

interface FeedAvailabilityChecker {
    fun isAvailable(): Boolean
}
