/*
 * Singleton PreloadCallback over one PreloadManager: onStart clears everything the manager holds,
 * and each loaded aweme is handed to the manager for preloading.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.preload.feed.PreloadCallback
import com.bytedance.awemeopen.domain.feed.preload.PreloadManager

object FeedPreloader: PreloadCallback {
    private val domain = PreloadManager()
    
    override fun onAwemeLoaded(aweme: Aweme) {
        domain.preloadAweme(aweme)
    }

    override fun onStart() {
        domain.clearAll()
    }
}
