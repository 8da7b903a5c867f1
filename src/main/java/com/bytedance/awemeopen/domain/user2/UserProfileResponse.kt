/*
 * Gson model of the profile reply: the user, plus impression info whose id the repository reports
 * in place of the log id.
 */
package com.bytedance.awemeopen.domain.user2

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.bytedance.awemeopen.bizmodels.profile.User
import com.google.gson.annotations.SerializedName

class UserProfileResponse : BaseResponse() {
    @SerializedName("user")
    var user: User? = null

    @SerializedName("log_pb")
    var logPb: ImpressionInfo? = null
}
