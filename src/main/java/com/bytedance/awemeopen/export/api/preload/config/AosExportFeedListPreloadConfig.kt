/*
 * Immutable settings for preloading the feed list: whether preloading is on, how long cached data
 * stays usable and how old it gets before a refresh (defaults of 50 and 20 minutes, written in
 * milliseconds), how many items to prefetch, and how close to the bottom more loading starts. The
 * bottom distance is private and is read clamped to 3..12, but equals, hashCode and toString use
 * the raw value, so configs given 2 and 3 read the same count yet are not equal.
 */
package com.bytedance.awemeopen.export.api.preload.config

class AosExportFeedListPreloadConfig(

    /**
     * 是否启用视频预请求
     */
    val isEnablePreload: Boolean = true,

    /**
     * 缓存数据可用的有效时长
     */
    val cacheAvailableTimeSpan: Long = 50 * 60 * 1000L,

    /**
     * 缓存刷新的时间差
     */
    val cacheRefreshTimeSpan: Long = 20 * 60 * 1000L,

    /**
     * 预请求的个数
     */
    val requestPreloadCount: Int = 2,

    /**
     * 自动请求更多时距离底部的item数，取值范围3到12
     */
    private val autoLoadMoreLessThenBottomCount: Int = 6

) {

    /**
     * E.g. 20 reads as 12, 1 reads as 3, and the default 6 is unchanged.
     */
    val validAutoLoadMoreLessThenBottomCount: Int
        get() = when {
            autoLoadMoreLessThenBottomCount > 12 -> 12
            autoLoadMoreLessThenBottomCount < 3 -> 3
            else -> autoLoadMoreLessThenBottomCount
        }

    override fun toString(): String {
        return "AosExportFeedListPreloadConfig(isEnablePreload=$isEnablePreload, cacheAvailableTimeSpan=$cacheAvailableTimeSpan, cacheRefreshTimeSpan=$cacheRefreshTimeSpan, requestPreloadCount=$requestPreloadCount, autoLoadMoreLessThenBottomCount=$autoLoadMoreLessThenBottomCount)"
    }

    /**
     * Folds all five fields in declaration order with a multiplier of 31, starting from 1 or 0 for
     * the flag, so equal configs hash alike.
     */
    override fun hashCode(): Int {
        var result = if (isEnablePreload) 1 else 0
        result = 31 * result + cacheAvailableTimeSpan.hashCode()
        result = 31 * result + cacheRefreshTimeSpan.hashCode()
        result = 31 * result + requestPreloadCount.hashCode()
        result = 31 * result + autoLoadMoreLessThenBottomCount.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AosExportFeedListPreloadConfig) return false

        if (isEnablePreload != other.isEnablePreload) return false
        if (cacheAvailableTimeSpan != other.cacheAvailableTimeSpan) return false
        if (cacheRefreshTimeSpan != other.cacheRefreshTimeSpan) return false
        if (requestPreloadCount != other.requestPreloadCount) return false
        if (autoLoadMoreLessThenBottomCount != other.autoLoadMoreLessThenBottomCount) return false

        return true
    }

}
