/*
 * Gson-mapped response body carrying the profile user under "user" and impression data under
 * "log_pb", plus BaseResponse fields such as errNo.
 */
package com.bytedance.awemeopen.domain.user

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.bytedance.awemeopen.bizmodels.profile.User
import com.google.gson.annotations.SerializedName

class UserResponse(
    @SerializedName("user")
    val user: User? = null,
    @SerializedName("log_pb")
    private val logPb: ImpressionInfo? = null
) : BaseResponse()
