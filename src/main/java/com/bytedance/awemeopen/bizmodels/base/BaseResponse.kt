/*
 * Shared error code and tips read from JSON by Gson, with public read-only access.
 */
package com.bytedance.awemeopen.bizmodels.base

import com.google.gson.annotations.SerializedName

open class BaseResponse {
    @SerializedName("err_no")
    var errNo = 0
        private set

    @SerializedName("err_tips")
    var errTips = ""
        private set
}
