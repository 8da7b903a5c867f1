/*
 * Gson-mapped serializable reward with non-null type and amount from keys reward_type and
 * reward_amount.
 */
package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Reward : Serializable {
    @SerializedName("reward_type")
    var rewardType: String = ""

    @SerializedName("reward_amount")
    var rewardAmount: Int = 0
}
