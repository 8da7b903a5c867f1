/*
 * Holds only the log_pb of a seen report reply, which reportSeenItems parses into it.
 */
package com.bytedance.awemeopen.apps.framework.story.repo

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.bizmodels.feed.ImpressionInfo
import com.google.gson.annotations.SerializedName

class LogPbModel: BaseResponse() {
    @SerializedName("log_pb")
    private var logPb: ImpressionInfo? = null
}
