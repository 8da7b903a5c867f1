/*
 * Gson model of the like reply: is_digg and log_id are read into fields with private setters,
 * which default to -1 and empty.
 */
package com.bytedance.awemeopen.domain.digg

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class DiggResult : BaseResponse() {
    @SerializedName("is_digg")
    var isDigg = -1
        private set

    @SerializedName("log_id")
    var logId = ""
        private set

    override fun toString(): String {
        return "DigResult{" +
                "isDigg=" + isDigg +
                ", errNo=" + errNo +
                ", errTips='" + errTips + '\'' +
                '}'
    }
}
