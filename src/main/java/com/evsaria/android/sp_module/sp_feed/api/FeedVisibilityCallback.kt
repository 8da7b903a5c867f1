/*
 * Single callback that reports a visible or hidden flag.
 */
package com.evsaria.android.sp_module.sp_feed.api

interface FeedVisibilityCallback {
    fun onVisibilityChanged(visible: Boolean)
}
