/*
 * Owns the SpecifiedFeedFetcher, built with true, through which FetchAwemeIdsTask fetches, and
 * passes single-item preloads to the shared AwemePreloader.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.feed.preload.aweme.AwemePreloader
import com.bytedance.awemeopen.domain.feed.preload.aweme.SpecifiedFeedFetcher

class PreloadManager {
    internal val awemePreloader: SpecifiedFeedFetcher = SpecifiedFeedFetcher(true)

    fun preloadAweme(aweme: Aweme) {
        AwemePreloader.instance.preloadAweme(aweme)
    }

    fun clearAll() {
        AwemePreloader.instance.preloadCachedAwemes()
    }
}
