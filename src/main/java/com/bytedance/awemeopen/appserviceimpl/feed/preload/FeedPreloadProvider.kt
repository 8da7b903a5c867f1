/*
 * Implements PreloadController. The callback and feedProvider getters return the FeedPreloader and
 * FeedPreloadService singletons. preload forwards its request to a lazily created CacheFacade,
 * passing along the caching strategy and the callback that receives the loaded list.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.preload.feed.PreloadCallback
import com.bytedance.awemeopen.common.core.preload.feed.PreloadController
import com.bytedance.awemeopen.common.core.preload.feed.PreloadFeedProvider
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy
import com.bytedance.awemeopen.domain.feed.preload.CacheFacade as FeedPreloadDomain

class FeedPreloadProvider : PreloadController {
    
    private val feedPreloadDomain by lazy { FeedPreloadDomain() }
    
    /**
     * Both getters return the same object singletons on every access, never new instances.
     */
    override val callback: PreloadCallback get() = FeedPreloader
    override val feedProvider: PreloadFeedProvider get() {
        return FeedPreloadService
    }
    
    override fun preload(
        groupId: String?, categoryName: String?, keyword: String?, preDownLoadMax: String?,
        imgUrl: String?, playId: String?, pageToken: String?, refer: String?,
        cacheStragy: AosPreloadCacheStragy, callBack: (List<Aweme>) -> Unit
    ) {
        // Arguments go to the domain parameter in the same position even though the names differ.
        // For example, groupId becomes enterAid, preDownLoadMax becomes enterGid and refer becomes
        // contentScene.
        feedPreloadDomain.preloadAwemes(
            enterAid = groupId,
            enterAids = categoryName,
            enterGids = keyword,
            enterGid = preDownLoadMax,
            enterLocalParams = imgUrl,
            enterClientParams = playId,
            enterVideoSequence = pageToken,
            contentScene = refer,
            cacheStragy = cacheStragy,
            callBack = callBack
        )
    }
}
