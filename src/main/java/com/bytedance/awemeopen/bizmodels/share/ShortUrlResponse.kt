/*
 * Gson-mapped short-link response: short_url defaults to an empty string when the field is absent,
 * and log_id is held privately.
 */
package com.bytedance.awemeopen.bizmodels.share

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class ShortUrlResponse : BaseResponse() {
    @SerializedName("short_url")
    var shortUrl: String = ""
        private set

    @SerializedName("log_id")
    private var logId: String = ""
}
