/*
 * Gson-mapped response whose data field carries a VideoListResult, returned by
 * MinorRepo.fetchPublishItems.
 */
package com.bytedance.awemeopen.domain.young.minor

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.bytedance.awemeopen.domain.user2.VideoListResult
import com.google.gson.annotations.SerializedName

class MinorDataResponse : BaseResponse() {
    @SerializedName("data")
    val data: VideoListResult? = null
}
