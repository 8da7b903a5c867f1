/*
 * Gson-mapped wrapper carrying an optional coupon object under the JSON key "coupon".
 */
package com.ss.android.ugc.aweme.commerce.service.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TaoBao(
        @SerializedName("coupon")
        var coupon: TaobaoCouponInfo?): Serializable
