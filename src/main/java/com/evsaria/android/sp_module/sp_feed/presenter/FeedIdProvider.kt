/*
 * Supplies one fixed feed id string to callers.
 */
package com.evsaria.android.sp_module.sp_feed.presenter

object FeedIdProvider {
    fun getFeedId(): String = "feed_10005"
}
