package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The answer of the coin reward calls (reward/do_reward, reward/popup_info): status code and the
 * coin balance, toast and reward-video counts.
 */
class RewardResponse : Serializable {
    @SerializedName("status_code")
    var code: Int? = -1

    @SerializedName("message")
    var message: String? = null

    @SerializedName("data")
    var data: DetailRewardDialogInfo? = null
}
