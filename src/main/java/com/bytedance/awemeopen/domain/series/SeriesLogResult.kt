/*
 * Gson-mapped reply for the series report calls, adding only a private log_id to BaseResponse.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class SeriesLogResult : BaseResponse() {
    @SerializedName("log_id")
    private var logId: String = ""

}
