/*
 * Gson-mapped price reply that extends BaseResponse and carries one PriceDetails object along with
 * log id and extra strings.
 */
package com.bytedance.awemeopen.domain.series

import com.bytedance.awemeopen.bizmodels.base.BaseResponse
import com.google.gson.annotations.SerializedName

class PriceResponse : BaseResponse() {
    @SerializedName("price_details")
    var priceDetails: PriceDetails? = null
        private set

    @SerializedName("log_id")
    private val logId = ""

    @SerializedName("extra")
    private val extra = ""
}
