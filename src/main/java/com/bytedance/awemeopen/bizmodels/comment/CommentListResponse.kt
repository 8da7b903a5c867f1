/*
 * Carries one page of comments together with cursor, has_more and total values. Outside code can
 * read comments, cursor, isHasMore and total, but only isHasMore can also be set from there. The
 * comments list is null when its key is missing. The hotsoon fields and replyStyle are private
 * with no accessor in this class.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

public class CommentListResponse : BaseResponse() {
    @SerializedName("comments")
    public var comments: MutableList<Comment2>? = null
        private set

    @SerializedName("cursor")
    public var cursor: Long = 0
        private set

    @SerializedName("has_more")
    public var isHasMore: Boolean = false

    @SerializedName("total")
    public var total: Int = 0
        private set

    @SerializedName("hotsoon_text")
    private var hotsoonText: String? = null

    @SerializedName("hotsoon_has_more")
    private var hotsoonHasMore: Int = 0

    @SerializedName("hotsoon_filtered_count")
    private var hotsoonFilteredCount: Int = 0

    @SerializedName("reply_style")
    private var replyStyle: Int = 0
}
