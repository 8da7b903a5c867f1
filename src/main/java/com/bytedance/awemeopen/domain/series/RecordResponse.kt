/*
 * Gson-mapped reply that extends BaseResponse. Its record key holds a list of SeriesInfo entries,
 * exposed read-only as records.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class RecordResponse : BaseResponse() {
    @SerializedName("record")
    var records: List<SeriesInfo>? = null
        private set

    @SerializedName("log_id")
    private val logId = ""

    @SerializedName("extra")
    private val extra = ""
}
