/*
 * Gson fills this model from one page of the user item list reply. StoryApi.fetchUserFeed parses
 * it, and FetchFeedTask copies its cursors, more flag and items into StoryDataHelper. Setters are
 * private, so only deserialization sets the values.
 */
package com.bytedance.awemeopen.apps.framework.story.repo

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.google.gson.annotations.SerializedName

class FeedPage : BaseResponse() {

    @SerializedName("log_pb")
    var logPb: ImpressionInfo? = null
        private set

    /**
     * Gson reads this value, but it has no getter, so callers cannot check it.
     */
    @SerializedName("status_code")
    private var statusCode: Int = 0

    @SerializedName("min_cursor")
    var minCursor: Long = 0
        private set

    @SerializedName("max_cursor")
    var maxCursor: Long = 0
        private set

    @SerializedName("has_more")
    var hasMore: Boolean = false
        private set

    @SerializedName("aweme_list")
    var awemeList: List<Aweme>? = null
        private set
}
