/*
 * Gson model for one page of a mix's videos, with page data, log_pb and log_id at the top level.
 * MixPage carries the paging cursor, the has_more flag and the video list. Most setters are
 * private, so only Gson's reflection fills them.
 */
package com.bytedance.awemeopen.domain.mix

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.google.gson.annotations.SerializedName

class MixResponse : BaseResponse() {

    @SerializedName("data")
    var data: MixPage? = null
        private set

    @SerializedName("log_pb")
    var logPb: ImpressionInfo? = null
        private set

    @SerializedName("log_id")
    var logId: String? = null
        private set

    class MixPage {

        @SerializedName("min_cursor")
        private var minCursor: String? = null

        @SerializedName("cursor")
        var cursor: Int = 0
            private set

        @SerializedName("has_more")
        var hasMore: Boolean = false
            private set

        /**
         * Left publicly settable so MixRepository can swap in the filtered list after parsing.
         */
        @SerializedName("aweme_list")
        var awemeList: List<Aweme>? = null

    }

}
