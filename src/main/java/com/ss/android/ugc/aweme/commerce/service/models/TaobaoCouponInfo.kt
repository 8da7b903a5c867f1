/*
 * Holds coupon data read by Gson: an amount and two URLs, all kept as text. Every field defaults
 * to an empty string, so Kotlin generates a no-argument constructor.
 */
package com.ss.android.ugc.aweme.commerce.service.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TaobaoCouponInfo(
        @SerializedName("coupon_amount")
        var couponAmount: String? = "",
        @SerializedName("coupon_web_url")
        var couponWebUrl: String? = "",
        @SerializedName("coupon_open_url")
        var couponOpenUrl: String? = "") : Serializable
