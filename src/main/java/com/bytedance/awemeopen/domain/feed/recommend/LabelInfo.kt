package com.bytedance.awemeopen.domain.feed.recommend

/**
 * The label a feed request carries (FeedRequestParams.labelInfo): a key/value tag and the place it
 * was made at; the coordinates go out as the request's location.
 */
class LabelInfo {
    var key: String? = null
    var value: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
