/*
 * Gson-mapped home page reply that extends BaseResponse. It carries a list of ChannelSection
 * entries and the paging values has_more and cursor.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class HomePageResponse : BaseResponse() {
    @SerializedName("has_more")
    private val hasMore = false

    /**
     * Read together with has_more when paging; the setter is private.
     */
    @SerializedName("cursor")
    var cursor: Long = 0
        private set

    @SerializedName("home_page")
    var homePage: List<ChannelSection>? = null
        private set

    @SerializedName("log_id")
    private val logId = ""

    @SerializedName("extra")
    private val extra = ""
    /**
     * Exposes the private hasMore flag, which stays false when the key is missing from the reply.
     */
    fun isHasMore(): Boolean {
        return hasMore
    }
}
