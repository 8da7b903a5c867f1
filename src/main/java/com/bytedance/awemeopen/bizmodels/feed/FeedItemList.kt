/*
 * Parses one page of a feed response on top of BaseResponse: the paging cursors, the has_more
 * flag, the list of Aweme items, impression log data and status fields. Callers can read logPb,
 * awemeList, statusCode and extraInfo; the rest stay private. equals, hashCode and toString all
 * cover the same twelve constructor properties, so two pages are equal only when every cursor,
 * status field and item list matches.
 */
package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class FeedItemList(
    @field:SerializedName(
        alternate = ["min_time"],
        value = "min_cursor"
    )
    private var minCursor:
            Long =
        0,
    @field:SerializedName(
        alternate = ["max_time"],
        value = "max_cursor"
    )
    private var maxCursor:
            Long =
        0,
    @SerializedName("cursor")
    private var cursor: Long = 0,
    @SerializedName("has_more")
    private val hasMore: Int = 0,
    @SerializedName("log_pb")
    var logPb: ImpressionInfo? = null, //ImpressionInfo
    @SerializedName("aweme_list")
    var awemeList: List<Aweme>? = null,
    @SerializedName("rid")
    private val rid: String? = null,
    @SerializedName("refresh_clear")
    private val refreshClear: Int = 0,
    @SerializedName("status_code")
    val statusCode: Int = 0,
    @SerializedName("status_msg")
    private val statusMsg: String? = null,
    @SerializedName("error_code")
    private val errorCode: Int = 0,
    @SerializedName("extra_info")
    val extraInfo: FeedExtraInfo? = null
) : BaseResponse() {

    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else {
        other is FeedItemList && this.minCursor == other.minCursor && this.maxCursor == other.maxCursor && this.cursor == other.cursor && this.hasMore == other.hasMore && this.logPb == other.logPb && this.awemeList == other.awemeList && this.rid == other.rid && this.refreshClear == other.refreshClear && this.statusCode == other.statusCode && this.statusMsg == other.statusMsg && this.errorCode == other.errorCode && this.extraInfo == other.extraInfo
    }

    /**
     * Folds the twelve properties in the same order as equals, multiplying by 31 at each step,
     * with null references adding 0. Equal pages therefore hash alike.
     */
    override fun hashCode(): Int {
        var result = minCursor.hashCode()
        result = result * 31 + maxCursor.hashCode()
        result = result * 31 + cursor.hashCode()
        result = result * 31 + hasMore.hashCode()
        result = result * 31 + (logPb?.hashCode() ?: 0)
        result = result * 31 + (awemeList?.hashCode() ?: 0)
        result = result * 31 + (rid?.hashCode() ?: 0)
        result = result * 31 + refreshClear.hashCode()
        result = result * 31 + statusCode.hashCode()
        result = result * 31 + (statusMsg?.hashCode() ?: 0)
        result = result * 31 + errorCode.hashCode()
        result = result * 31 + (extraInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints awemeList under the label items and rid under requestId, so the log labels differ
     * from the field names.
     */
    override fun toString(): String {
        return "FeedItemList(minCursor=$minCursor, maxCursor=$maxCursor, cursor=$cursor, hasMore=$hasMore, logPb=$logPb, items=$awemeList, requestId=$rid, refreshClear=$refreshClear, status_code=$statusCode, status_msg=$statusMsg, error_code=$errorCode, extraInfo=$extraInfo)"
    }
}
