package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The answer of /aweme/open/export_sdk/specified/items (SpecifiedFeedFetcher): the requested
 * items, the page's log_pb (copied onto each item) and the items the server filtered out.
 */
class FeedResponse2 : BaseResponse() {
    @SerializedName("aweme_list")
    var awemeList: List<Aweme>? = null

    @SerializedName("log_pb")
    var feedInfo: ImpressionInfo? = null

    @SerializedName("filter_list")
    var cursor: ContentFilterList? = null
}
