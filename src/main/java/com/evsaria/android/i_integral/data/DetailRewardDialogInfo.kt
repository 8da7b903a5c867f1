/*
 * Gson-mapped reward dialog payload: balance read from key balance, nested ad progress counts and
 * optional toast.
 */
package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DetailRewardDialogInfo : Serializable {
    @SerializedName("balance")
    var curCoinCount: Int? = 0

    @SerializedName("excitation_ad_info")
    var excitingAdInfo: ExcitingAdInfo? = null

    @SerializedName("toast")
    var toast: String? = null
}
