/*
 * Wraps a fetch of the given aweme ids as a no-argument function, so it can be queued and run
 * later through PreloadManager's SpecifiedFeedFetcher.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.domain.base.callback.FeedCallback

internal class FetchAwemeIdsTask(
    private val preloadManager: PreloadManager,
    private val awemeIds: List<String>,
    private val callback: FeedCallback
) : () -> Unit {
    override fun invoke() {
        // Only the id list and callback carry values, and each run passes a new empty gid list.
        preloadManager.awemePreloader.fetch(awemeIds, null, null, ArrayList(), null, null, null, null, null, callback)
    }
}
