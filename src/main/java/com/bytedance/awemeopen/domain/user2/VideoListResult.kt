/*
 * Gson model of one page of a user's videos. The cursors arrive as strings, and has_more stays
 * false when the reply omits it.
 */
package com.bytedance.awemeopen.domain.user2

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.google.gson.annotations.SerializedName

class VideoListResult:BaseResponse() {
    @SerializedName("min_cursor")
    var minCursor: String? = null

    @SerializedName("max_cursor")
    var maxCursor: String? = null

    /**
     * This is the cursor the published endpoint pages with, while favourites page with max_cursor.
     */
    @SerializedName("cursor")
    var cursor: String? = null

    @SerializedName("has_more")
    var hasMore = false

    @SerializedName("aweme_list")
    var awemeList: List<Aweme>? = null

    /**
     * Its impression id is what the repository reports for this request.
     */
    @SerializedName("log_pb")
    var logPb: ImpressionInfo? = null
}
