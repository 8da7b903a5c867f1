/*
 * Gson model for the reason list response, adding the reasons array to BaseResponse's fields.
 */
package com.bytedance.awemeopen.domain.report

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class ReportReasonsResponse : BaseResponse() {
    @SerializedName("reasons")
    val reasons: List<Any>? = null
}
