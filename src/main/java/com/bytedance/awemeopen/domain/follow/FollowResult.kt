/*
 * Gson model of the follow endpoint's reply, adding the follow status and log id to the base
 * response fields.
 */
package com.bytedance.awemeopen.domain.follow

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class FollowResult : BaseResponse() {

    // 0 = not following, 1/2/4 = following; -1 when the server sends no value
    @SerializedName("is_follow")
    private var followStatus: Int = -1

    @SerializedName("log_id")
    private var logId: String = ""

    fun getFollowStatus(): Int {
        return followStatus
    }

    fun getLogId(): String {
        return logId
    }

    /**
     * -1 is neither followed nor unfollowed, so a missing status fails both follow and unfollow
     * tasks.
     */
    val isFollowed: Boolean
        get() = followStatus == 1 || followStatus == 2 || followStatus == 4

    val isUnfollowed: Boolean
        get() = followStatus == 0

    override fun toString(): String {
        return "FollowResult{" +
                "followStatus=" + followStatus +
                ", err_no=" + errNo +
                ", err_tips='" + errTips + '\'' +
                '}'
    }
}
