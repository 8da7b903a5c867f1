/*
 * Exposes aweme preloading as an instance method that forwards every argument unchanged to
 * AwemePreloadService.preloadAwemes. The result arrives only through callBack, and
 * AwemePreloadService decides its thread and timing.
 */
package com.bytedance.awemeopen.domain.feed.preload

import com.bytedance.awemeopen.bizmodels.feed.Aweme

class CacheFacade {

    fun preloadAwemes(
        enterAid: String?,
        enterAids: String?,
        enterGids: String?,
        enterGid: String?,
        enterLocalParams: String?,
        enterClientParams: String?,
        enterVideoSequence: String?,
        contentScene: String?,
        cacheStragy: AosPreloadCacheStragy,
        callBack: (awemeList: List<Aweme>) -> Unit
    ) {
        AwemePreloadService.preloadAwemes(
            enterAid,
            enterAids,
            enterGids,
            enterGid,
            enterLocalParams,
            enterClientParams,
            enterVideoSequence,
            contentScene,
            cacheStragy,
            callBack
        )
    }
}
