/*
 * Gson-mapped serializable pair of reward count and source, using JSON keys reward_count and
 * source.
 */
package com.evsaria.android.i_integral.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CoinRewardParams(
    @SerializedName("reward_count")
    var rewardCount: Int,
    @SerializedName("source")
    var source: String
) : Serializable
