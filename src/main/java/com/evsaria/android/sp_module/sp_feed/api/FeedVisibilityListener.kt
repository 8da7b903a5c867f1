/*
 * Reports visibility as a flag and also receives reset notifications.
 */
package com.evsaria.android.sp_module.sp_feed.api

interface FeedVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
    fun onReset()
}
