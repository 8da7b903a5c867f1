/*
 * Holds the payload of a comment detail reply, made up of one Comment2 plus status and log fields.
 * Only comment can be read from outside, and the other fields are private with no accessor in this
 * class.
 */
package com.bytedance.awemeopen.bizmodels.comment

import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.google.gson.annotations.SerializedName

public open class CommentDetailData {
    @SerializedName("comment")
    public var comment: Comment2? = null
        private set

    @SerializedName("is_part_see_item")
    private var isPartSeeItem = false

    @SerializedName("status_code")
    private var statusCode = 0

    @SerializedName("status_msg")
    private var statusMsg: String? = null

    @SerializedName("log_pb")
    private var logPb: ImpressionInfo? = null

}
