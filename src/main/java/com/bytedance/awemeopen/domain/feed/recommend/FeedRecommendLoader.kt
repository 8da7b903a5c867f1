/*
 * Converts optional fields of FeedRequestParams into the GeoLocation and FeedSource objects that
 * the request actions pass to ListenFeedRepository.fetchFeed, and returns null for each one whose
 * field is absent.
 */
package com.bytedance.awemeopen.domain.feed.recommend

import com.bytedance.awemeopen.domain.feed.listen.FeedSource
import com.bytedance.awemeopen.domain.feed.listen.GeoLocation

class FeedRecommendLoader {
    /**
     * Both request actions pass this flag as the last argument to fetchFeed.
     */
    internal var enabled: Boolean = true

    fun start() {

    }

    internal fun buildLabelInfo(params: FeedRequestParams): GeoLocation? {
        val labelInfo = params.labelInfo
        return if (labelInfo != null) {
            val geoLocation = GeoLocation()
            geoLocation.latitude = labelInfo.latitude
            geoLocation.longitude = labelInfo.longitude
            geoLocation
        } else {
            null
        }
    }

    internal fun buildExtraInfo(params: FeedRequestParams): FeedSource? {
        val source = params.source
        return if (source != null) {
            val extraInfo = FeedSource()
            extraInfo.source = source.label
            extraInfo
        } else {
            null
        }
    }
}
