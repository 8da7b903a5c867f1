/*
 * Serializable holder of reward type, amount, video count and watch time, all nullable.
 */
package com.evsaria.android.i_integral.data

import java.io.Serializable

class MoneyExcitingVideoReward : Serializable {
    var reward_type: String? = null
    var reward_amount: Int? = 0
    var video_nums: Int? = 0
    var watch_time: Int? = 0
}
