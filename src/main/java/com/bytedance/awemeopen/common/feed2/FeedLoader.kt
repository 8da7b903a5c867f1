/*
 * Declares how Aweme feeds are loaded: both methods take a Context and a FeedLoaderConfig and
 * report results through a callback, one as a plain list and one paged.
 */
package com.bytedance.awemeopen.common.feed2

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.domain.base.callback.ListCallback
import com.bytedance.awemeopen.domain.base.callback.PagedListCallback

interface FeedLoader : LifecycleListener {
    fun loadFeed(
        context: Context,
        config: FeedLoaderConfig,
        callback: ListCallback<Aweme>
    )

    /**
     * Takes the same inputs as loadFeed; only the callback type differs, PagedListCallback instead
     * of ListCallback.
     */
    fun loadFeedWithCallback(
        context: Context,
        config: FeedLoaderConfig,
        callback: PagedListCallback<Aweme>
    )
}
