/*
 * Sends feed-loading analytics events through AppLogEvent2's event builder. The two preload events
 * are sent only when the list key equals the id from FeedIdProvider.getFeedId(). The first-result
 * event is sent for every list key, but it carries the caller's preload values only for that feed
 * and zeros for any other key. Booleans go out as the ints 1 or 0.
 */
package com.evsaria.android.sp_module.sp_feed.model

import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.sp_feed.presenter.FeedIdProvider
import com.evsaria.android.sp_module.utils.event.AppLogEvent2

object FeedReporter {

    /**
     * feed预加载状态
     */
    fun reportPreloadFeedData(listKey: String, status: Int) {
        // For any other list key the method returns without sending anything.
        if (listKey == FeedIdProvider.getFeedId()) {
            AppLogEvent2.EventBuilder.obtain("bds_preload_feed_data")
                .putInt("status", status)
                .send()
        }
    }

    /**
     * feed请求结果
     */
    fun reportFeedFirstResult(
        listKey: String,
        code: Int,
        duration: Long,
        enablePreload: Boolean,
        preloadBefore: Long,
        cacheStatus: Int,
        isSdkInit: Boolean
    ) {
        // The first-init and first-launch flags are read from ShortPlayServiceImpl when the event
        // is built; the caller does not pass them in.
        val eventBuilder = AppLogEvent2.EventBuilder.obtain("bds_feed_first_result")
            .putInt("code", code)
            .putString("list_key", listKey)
            .putLong("duration", duration)
            .putInt("is_sdk_init", if (isSdkInit) 1 else 0)
            .putInt(
                "is_first_init",
                if (ShortPlayServiceImpl.getInst().isFirstInited()) 1 else 0
            )
            .putInt(
                "is_first_launch",
                if (ShortPlayServiceImpl.depends.getAppDepend().isFirstLaunch()) 1 else 0
            )
            .putInt("cache_status", cacheStatus)
        // For another list key the caller's enablePreload and preloadBefore are ignored. For
        // example, enablePreload=true on a different list still reports enable_preload=0.
        if (listKey == FeedIdProvider.getFeedId()) {
            eventBuilder
                .putInt("enable_preload", if (enablePreload) 1 else 0)
                .putLong("preload_before", preloadBefore)
        } else {
            eventBuilder
                .putInt("enable_preload", 0)
                .putInt("preload_before", 0)
        }
        eventBuilder.send()
    }

    /**
     * feed请求结果
     */
    fun reportPreloadFeedResult(listKey: String, code: Int, duration: Long) {
        if (listKey == FeedIdProvider.getFeedId()) {
            AppLogEvent2.EventBuilder.obtain("bds_preload_feed_result")
                .putInt("code", code)
                .putLong("duration", duration)
                .send()
        }
    }
}
