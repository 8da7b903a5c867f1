/*
 * Receives one page of Aweme items, the next cursor, and a more-pages flag.
 */
package com.bytedance.awemeopen.common.feed

import com.bytedance.awemeopen.bizmodels.feed.Aweme

interface FeedLoadCallback {

    fun onLoadSuccess(items: List<Aweme>, cursor: Long, hasMore: Boolean)

    /**
     * The exception may be null.
     */
    fun onLoadError(exception: Exception?)
}
