/*
 * Mutable set of nullable feed request parameters that callers fill in before passing it to
 * PreloadFeedProvider.preloadFeeds or to the PreloadRequestListener load, loadMore and refresh
 * methods. Only var fields can carry values. The val fields, such as location, tags, source and
 * aid, stay null because the class has no constructor and nothing assigns them.
 */
package com.bytedance.awemeopen.common.core.preload.request

import com.bytedance.awemeopen.common.core.preload.strategy.DefaultCacheStrategy
import com.bytedance.awemeopen.common.core.preload.strategy.PreloadStrategy

class PreloadRequest {
    var authorId: String? = null
    /**
     * Held as Int? here, while PreloadController.preload receives sourceType as a String.
     */
    var sourceType: Int? = null
    var sourceId: String? = null
    var channel: String? = null
    var tabName: String? = null
    var enterFrom: String? = null
    var scene: String? = null
    var pageType: Int? = null
    var extraInfo: String? = null
    var impressionId: String? = null
    /**
     * A fresh request starts with one DefaultCacheStrategy in its list; callers add to the list or
     * replace it.
     */
    var strategies: MutableList<PreloadStrategy> = mutableListOf(DefaultCacheStrategy())
    var query: String? = null
    var lastId: String? = null

    val location: GeoLocation? = null
    var cursor: String? = null
    val tags: List<String>? = null
    val categoryId: String? = null
    val weight: Double? = null
    val priority: Int? = null
    val maxCount: Int? = null
    val minCount: Int? = null
    val source: PreloadSource? = null
    val tag: String? = null
    var token: String? = null
    val type: Int? = null
    var userId: String? = null
    val excludeIds: List<String>? = null
    /**
     * This is the request package's PreloadConfig, not the bizmodels one that
     * PreloadFeedProvider.updateConfig takes.
     */
    var config: PreloadConfig? = null
    val aid: String? = null
    var extras: Map<String, String>? = null

    /**
     * What the feed pages fill in (AosRecomendFeedViewModel, AosFollowFeedViewModel);
     * RecFeedServiceImpl.toRecFeedParams copies them into the FeedRequestParams that FeedRepository sends.
     */
    var pageEnterAid: String? = null
    /**
     * Delegates to scene through a property reference, so both names share one value: setting
     * contentScene to "x" makes scene "x", and setting scene changes contentScene.
     */
    var contentScene: String? by this::scene
    var requestSeq: Int? = null
    var requestIndex: Int? = null
    var enterAid: String? = null
    var enterAids: String? = null
    var loadEnterAid: String? = null
    var enterHostGids: String? = null
    var enterHostGid: String? = null
    var hostEnterFrom: String? = null
    var enterLocalParams: String? = null
    var enterClientParams: String? = null
    var enterVideoSequence: String? = null
    var liveRoomId: String? = null
    var pullType: Int? = null
    var requestFrom: String? = null
    var ratio: Double? = null
    var schema: String? = null
    var referer: String? = null
    var traceId: String? = null
    var count: Int? = null
    var offset: Int? = null
    var limit: Int? = null
    var entrance: String? = null
}
