package com.bytedance.awemeopen.bizmodels.feed.preload

/**
 * The host's feed-list preload settings as the SDK keeps them (built from AosExportFeedListPreloadConfig).
 * The recommend cache is used only while preloading is on.
 */
data class PreloadConfig(
    var enabled: Boolean = false,
    /** How long a cached feed list may still be used (the host's cacheAvailableTimeSpan). */
    var usableMillis: Long = 50 * 60 * 1000L,
    /** After how long a cached feed list is refreshed (the host's cacheRefreshTimeSpan). */
    var expireMillis: Long = 20 * 60 * 1000L,
    var preloadCount: Int = 0
) {
    fun isRecommendCacheEnabled(): Boolean = enabled && preloadCount > 0
}
