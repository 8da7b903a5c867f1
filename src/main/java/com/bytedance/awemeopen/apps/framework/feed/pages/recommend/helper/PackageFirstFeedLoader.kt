/*
 * Preloads feed items through FeedItemReporter with the given entry parameters. It then filters
 * the delivered list through the PreloadRequestListener service under the packageFirstBrushData
 * key and hands the result to the caller. callBack receives the filtered list only once
 * preloadFeeds invokes its completion lambda, so the result arrives through that lambda and not as
 * a return value.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper

import com.bytedance.awemeopen.service.ServiceLocator
import com.bytedance.awemeopen.apps.framework.utils.FeedItemReporter
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.core.preload.request.PreloadConfig
import com.bytedance.awemeopen.common.core.preload.request.PreloadRequestListener
import com.bytedance.awemeopen.domain.feed.preload.AosPreloadCacheStragy

object PackageFirstFeedLoader {

    fun loadPackageFirst(
        enterAid: String?,
        cityCode: String? = null,
        enterFrom: String? = null,
        enterMethod: String? = null,
        cardId: String? = null,
        encryptedPoiId: String? = null,
        enterFromMerge: String? = null,
        poiType: String? = null,
        cacheStragy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
        duplicateRemovalParams: PreloadConfig? = null,
        callBack: (List<Aweme>) -> Unit,
    ) {
        FeedItemReporter.preloadFeeds(enterAid,
            cityCode,
            enterFrom,
            enterMethod,
            cardId,
            encryptedPoiId,
            enterFromMerge,
            poiType,
            cacheStragy
        ) {

            val packageFirstBrushAweme =
                ServiceLocator.get(PreloadRequestListener::class.java).filterAwemes(
                    "packageFirstBrushData",
                    enterAid,
                    null,
                    duplicateRemovalParams?.enabled ?: false,
                    duplicateRemovalParams?.expireTime ?: 0L,
                    it
                )

            // A mutable copy of the filtered list is passed on.
            callBack(packageFirstBrushAweme.toMutableList())

        }
    }
}
