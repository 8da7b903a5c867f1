/*
 * Gson-mapped share API response: the "data" object becomes a ShareToken, and "log_id" is kept
 * privately.
 */
package com.bytedance.awemeopen.bizmodels.share

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class ShareResponse : BaseResponse() {

    @SerializedName("data")
    var data: ShareToken? = null
        private set
    @SerializedName("log_id")
    private var logId: String = ""

}
