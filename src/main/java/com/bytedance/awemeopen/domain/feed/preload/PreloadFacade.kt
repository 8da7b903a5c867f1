/*
 * Forwards feed-list preloading calls to the shared FeedListPreloadManager: replacing its config,
 * preloading a list from request params through a filter, and taking the cached list. The config
 * set here is the same one AwemePreloadService reads to decide whether to append the recommend
 * cache, so applyConfig affects both paths.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.PreloadConfig
import com.bytedance.awemeopen.domain.feed.preload.feedlist.FeedListPreloadManager
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams

class PreloadFacade {

    fun applyConfig(preloadConfig: PreloadConfig) {
        FeedListPreloadManager.instance.preloadConfig = preloadConfig
    }

    fun preloadFeedList(
        preloadReason: AosPreloadFeedListReason,
        recFeedParams: FeedRequestParams,
        filter: (awemes: List<Aweme>) -> List<Aweme>,
        callback: (() -> Unit)?
    ) {
        FeedListPreloadManager.instance.preloadFeedListData(preloadReason, recFeedParams, filter, callback)
    }

    /**
     * Returns the manager's cached list for the given reason; AwemePreloadService calls the same
     * method with RECOMMEND_PAGE_CONSUME.
     */
    fun consumeFeedList(consumeReason: AosConsumeCacheFeedListReason): List<Aweme> {
        return FeedListPreloadManager.instance.consumeCacheFeedList(consumeReason)
    }

}
