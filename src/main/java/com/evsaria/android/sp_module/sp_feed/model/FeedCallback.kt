/*
 * Delivers one feed result, wrapped in a ModelResult of T, to a listener.
 */
package com.evsaria.android.sp_module.sp_feed.model

interface FeedCallback<T> {

    fun onResult(result: ModelResult<T>)
}
