/*
 * Feed preloading contract: it exposes the PreloadCallback and PreloadFeedProvider it works with
 * and also receives lifecycle callbacks. preload takes nullable identifiers plus a cache strategy
 * and delivers the resulting Aweme list to onEnd.
 */
package com.bytedance.awemeopen.common.core.preload.feed

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.LifecycleListener
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy

interface PreloadController : LifecycleListener {
    val callback: PreloadCallback

    val feedProvider: PreloadFeedProvider

    /**
     * Every id here is nullable, and sourceType is a String, whereas PreloadRequest stores
     * sourceType as Int?.
     */
    fun preload(
        awemeId: String?,
        authorId: String?,
        sourceType: String?,
        sourceId: String?,
        scene: String?,
        enterFrom: String?,
        tabName: String?,
        query: String?,
        strategy: AosPreloadCacheStragy,
        onEnd: (List<Aweme>) -> Unit
    )
}
