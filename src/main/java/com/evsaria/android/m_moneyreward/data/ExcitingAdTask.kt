/*
 * Gson-mapped description of an optional exciting-ad offer. It holds whether to show the ad, the
 * reward type and amount, and the button text.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExcitingAdTask : Serializable {
    @SerializedName("show_excitation_ad")
    var showExcitingAd: Boolean? = null

    @SerializedName("reward_type")
    var rewardType: String? = null

    @SerializedName("reward_amount")
    var rewardAmount: Int? = null

    @SerializedName("excitation_ad_desc")
    var btnDesc: String? = null
}
