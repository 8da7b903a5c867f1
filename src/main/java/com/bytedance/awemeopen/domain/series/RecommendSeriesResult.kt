/*
 * Gson-mapped reply from the recommend-series request; recommendSeries can only be set inside the
 * class, and log_id stays private with an empty default.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class RecommendSeriesResult : BaseResponse() {
    @SerializedName("recommend_series")
    var recommendSeries: Long = 0
        private set

    @SerializedName("log_id")
    private var logId: String = ""
}
