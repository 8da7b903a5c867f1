/*
 * Feed source behind preloading. preloadFeeds fetches for a PreloadRequest with a reason,
 * updateConfig changes its settings, and getCachedFeeds returns cached items for a consume reason,
 * or null.
 */
package com.bytedance.awemeopen.common.core.preload.feed

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.PreloadConfig
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequest

interface PreloadFeedProvider {
    fun preloadFeeds(reason: AosPreloadFeedListReason, request: PreloadRequest)

    /**
     * Takes the bizmodels PreloadConfig, a different type from PreloadConfig in the request
     * package.
     */
    fun updateConfig(config: PreloadConfig)

    fun getCachedFeeds(reason: AosConsumeCacheFeedListReason): List<Aweme>?
}
