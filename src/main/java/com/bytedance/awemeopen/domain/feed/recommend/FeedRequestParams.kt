/*
 * Mutable holder for one feed request. Every field starts null except the five boolean switches,
 * and the request actions copy the fields they need into ListenFeedRepository.fetchFeed.
 */
package com.bytedance.awemeopen.domain.feed.recommend

class FeedRequestParams {
    /**
     * Only label is read from it, and buildExtraInfo copies it into FeedSource.source.
     */
    var source: SourceLabel? = null
    var extras: Map<String, String>? = null
    var cachePolicy: CachePolicy? = null
    var channel: String? = null
    var scene: String? = null
    var pageType: String? = null
    var entrance: String? = null
    var sessionId: String? = null
    var groupId: String? = null
    var categoryId: String? = null
    var pageIndex: Int? = null
    var keyword: String? = null
    var cursor: String? = null
    var searchId: String? = null
    var schema: String? = null
    var pageToken: String? = null
    var referer: String? = null
    var traceId: String? = null
    var tags: List<String>? = null
    var title: String? = null
    var excludedIds: List<String>? = null
    var enabled: Boolean = true
    var preload: Boolean = false
    var autoPlay: Boolean = false
    var muted: Boolean = false
    var fullScreen: Boolean = false
    var type: Int? = null
    var pageSize: Int? = null
    var lang: String? = null
    var offset: Int? = null
    var limit: Int? = null
    var count: Int? = null
    var ratio: Double? = null
    /**
     * Only latitude and longitude are read from it, and buildLabelInfo copies them into a new
     * GeoLocation.
     */
    var labelInfo: LabelInfo? = null

    /** The request's pull type (AosFeedPullType.pullType) and where it comes from (AosFeedRequestFrom.requestFrom). */
    var refreshType: Int? = null
    /**
     * lang2 below delegates to this property, so both names read and write one stored value with
     * no separate storage.
     */
    var refreshFrom: String? = null
    /** The filters and the repository read where the request comes from under this name. */
    var lang2: String? by this::refreshFrom
}
