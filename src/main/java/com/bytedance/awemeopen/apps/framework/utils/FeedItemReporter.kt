/*
 * Exposes the host's feed preload operations as one object, routing calls to the PreloadController
 * from ServiceLocator and to its feed provider and callback. The first access fetches these three
 * and pushes the feed-list preload settings from AosExtConfig into the provider, so later calls
 * run under that configuration.
 */
package com.bytedance.awemeopen.apps.framework.utils

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.PreloadConfig
import com.bytedance.awemeopen.common.core.preload.feed.PreloadCallback
import com.bytedance.awemeopen.common.core.preload.feed.PreloadController
import com.bytedance.awemeopen.common.core.preload.feed.PreloadFeedProvider
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequest
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.export.api.preload.FeedPreloadMarker
import com.bytedance.awemeopen.service.ServiceLocator

object FeedItemReporter : FeedPreloadMarker {
    /**
     * Property initialisers run in declaration order before init, so preloadHost must stay above
     * the two properties derived from it.
     */
    private val preloadHost: PreloadController =
        ServiceLocator.getService(PreloadController::class.java)
    private val preloadManager: PreloadFeedProvider =
        preloadHost.feedProvider
    private val feedCacheManager: PreloadCallback = preloadHost.callback

    init {
        val config = AosExtConfig.feedListPreloadConfig()

        preloadManager.updateConfig(
            PreloadConfig(
                config.isEnablePreload,
                config.cacheAvailableTimeSpan,
                config.cacheRefreshTimeSpan,
                config.requestPreloadCount
            )
        )
    }

    fun cacheFeed(aweme: Aweme) {
        feedCacheManager.onAwemeLoaded(aweme)
    }

    /**
     * Clearing goes through the callback's onStart; there is no separate clear call.
     */
    fun clearCache() {
        feedCacheManager.onStart()
    }

    fun preloadFeedList(preloadReason: AosPreloadFeedListReason) {
        preloadManager.preloadFeeds(
            preloadReason,
            PreloadRequest().apply {
                // A fresh strategy list is read for each request, so each preload reflects the
                // switches at that moment.
                strategies = AppInfo2.preloadTaskList
                requestFrom = "host_preload"
            }
        )
    }

    /**
     * The result may be null and may contain null entries, as the provider's return type allows.
     */
    fun consumeCachedFeedList(consumeReason: AosConsumeCacheFeedListReason): List<Aweme?>? {
        return preloadManager.getCachedFeeds(consumeReason)
    }

    fun preloadFeeds(
        arg1: String?,
        arg2: String?,
        arg3: String?,
        arg4: String?,
        arg5: String?,
        arg6: String?,
        arg7: String?,
        arg8: String?,
        cacheStragy: AosPreloadCacheStragy,
        callBack: (List<Aweme>) -> Unit,
    ) {
        preloadHost.preload(
            arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, cacheStragy, callBack
        )
    }
}
