/*
 * Preloads one page of the recommended feed into a single shared cache and later hands that page
 * to a consumer. The preload is skipped when it is disabled, when the cached batch has not
 * expired, or when a request is already in flight. Otherwise it rewrites the caller's request
 * params and asks RecommendFeedManager for data; the callback stores the result and clears the
 * in-flight flag. Consuming returns the batch only inside the usable window, and it empties the
 * cache in every enabled case.
 */
package com.bytedance.awemeopen.domain.feed.preload.feedlist

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.FeedExtraInfo
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedRequestFrom
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.PreloadConfig
import com.bytedance.awemeopen.domain.feed.recommend.FeedRequestParams
import com.bytedance.awemeopen.domain.feed.recommend.RecommendFeedManager
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter

object FeedListPreloadManager {
    val instance get() = this

    /**
     * FeedListCache reads this on every check, so replacing it also changes the thresholds for a
     * batch that is already cached.
     */
    var preloadConfig = PreloadConfig()

    private val feedListCache = FeedListCache()

    private val recommendFetcher = RecommendFeedManager()

    @Volatile
    private var isRequesting = false

    fun preloadFeedListData(
        preloadReason: AosPreloadFeedListReason,
        recFeedParams: FeedRequestParams,
        filter: (List<Aweme>) -> List<Aweme>,
        tokenInvalidate: (() -> Unit)?,
    ) {

        try {

            if (!preloadConfig.enabled) {

                AoLog.info(
                    "AosFeedListPreloadManager",
                    "preloadFeedListData not enable preload feed list,return! preloadReason:${preloadReason.reason}",
                )
                return
            }

            //缓存可用，不需要刷新
            if (!feedListCache.isExpired()) {
                AoLog.info(
                    "AosFeedListPreloadManager",
                    "preloadFeedListData feedList cache can use,not need re refresh,return! preloadReason:${preloadReason.reason}",
                )
                return
            }

            // Only one request runs at a time; calls made while it runs are dropped, not queued.
            if (isRequesting) {
                AoLog.info(
                    "AosFeedListPreloadManager",
                    "preloadFeedListData feedList is requesting...,return! preloadReason:${preloadReason.reason}",
                )
                return
            }
            isRequesting = true
            AoLog.info(
                "AosFeedListPreloadManager",
                "preloadFeedListData start fetch feedList data, preloadReason:${preloadReason.reason}",
            )

            val context: Context = ApplicationHolder.getAppContext()

            // These writes change the params object the caller passed in.
            recFeedParams.count = preloadConfig.preloadCount
            recFeedParams.refreshType = AosFeedPullType.INIT_LOADING.pullType
            recFeedParams.refreshFrom = AosFeedRequestFrom.PREFETCH_FEED.requestFrom
            recFeedParams.sessionId = "host_preload"
            recommendFetcher.requestFeedCached(
                context,
                recFeedParams,
                filter,
                { data: List<Aweme>?, dataExtern: FeedExtraInfo?, exception: Exception? ->
                    if (data != null && exception == null) {
                        feedListCache.saveFeeds(data)
                        // The flag is cleared only inside this callback, in both branches.
                        isRequesting = false
                        AoLog.info(
                            "AosFeedListPreloadManager",
                            "preloadFeedListData feedList fetch success,update cache data, preloadReason:${preloadReason.reason}",
                        )
                        // The token callback runs only after the new batch is stored, and only
                        // when the extra info is present and enabled.
                        if (
                            dataExtern != null && dataExtern.isEnabled()
                        ) {
                            tokenInvalidate?.invoke()
                        }


                    } else {
                        isRequesting = false
                        AoLog.info(
                            "AosFeedListPreloadManager",
                            "preloadFeedListData feedList fetch fail! preloadReason:${preloadReason.reason}",
                        )
                    }
                },
            )
        } catch (exception: Exception) {
            // Debug builds rethrow so the error is seen. Release builds report it at p1 and return
            // without a fetch.
            if (AoEnvironment.isDebuggable) {
                throw exception
            }

            ExceptionReporter.reportCustomException(
                ErrorPriority.p1,
                "AosFeedListPreloadManager",
                "",
                "preloadFeedListData exception, preloadReason:${preloadReason.reason}",
                exception,
            )
        }
    }

    fun consumeCacheFeedList(consumeReason: AosConsumeCacheFeedListReason): List<Aweme> {

        // When disabled, the cache is not touched at all.
        if (!preloadConfig.enabled) {

            AoLog.info(
                "AosFeedListPreloadManager",
                "consumeCacheData not enable preload feed list!return consumeReason:${consumeReason.reason}",
            )

            return mutableListOf()
        }

        // With usableMillis 30000, a batch saved at 10000 and consumed at 35000 is 25000 old,
        // which is within the window, so it is returned.
        if (feedListCache.isUsable()) {
            AoLog.info(
                "AosFeedListPreloadManager",
                "consumeCacheData feedList cache can use,use it! consumeReason:${consumeReason.reason}",
            )
            return feedListCache.takeFeeds()
        }

        // The stale batch is dropped so that the next preload sees an expired, empty cache and
        // fetches again.
        feedListCache.takeFeeds()
        AoLog.info(
            "AosFeedListPreloadManager",
            "consumeCacheData feedList not can use,return empty list。consumeReason:${consumeReason.reason}",
        )
        return mutableListOf()
    }
}
