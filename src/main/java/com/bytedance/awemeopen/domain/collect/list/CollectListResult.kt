/*
 * Gson model for one page of collected videos, parsed by listCollectItems through gson3.
 */
package com.bytedance.awemeopen.domain.collect.list

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.google.gson.annotations.SerializedName

class CollectListResult : BaseResponse() {

    /**
     * The private setters leave Gson's field-level deserialization as the only way these values
     * change.
     */
    @SerializedName("status_code")
    var statusCode = 0
        private set

    @SerializedName("cursor")
    var cursor: Long = 0L
        private set

    @SerializedName("has_more")
    var hasMore = false
        private set

    /**
     * Stays null when the response has no aweme_list key, so callers must handle null as well as
     * an empty list.
     */
    @SerializedName("aweme_list")
    var awemeList: List<Aweme>? = null
        private set

    /**
     * Parsed from log_pb but has no accessor in this class and is not printed by toString.
     */
    @SerializedName("log_pb")
    private var logPb: ImpressionInfo? = null

    override fun toString(): String {
        return "CollectResult{" +
                ", status_code=" + statusCode +
                ", cursor=" + cursor +
                ", has_more=" + hasMore +
                ", aweme_list=" + awemeList +
                ", errNo=" + errNo +
                ", errTips='" + errTips + '\'' +
                '}'
    }
}
