/*
 * Reports when loads and refreshes start and finish, with an optional error code and message on
 * finish.
 */
package com.evsaria.android.sp_module.sp_feed.api

interface FeedLoadListener {
    fun onLoadStart()
    fun onLoadFinish(success: Boolean, errCode: Int?, errMsg: String?)

    fun onRefreshStart()
    fun onRefreshFinish(success: Boolean, errCode: Int?, errMsg: String?)
}
