/*
 * One reward entry, with Gson mapping its snake_case fields by their own names.
 */
package com.evsaria.android.m_integral.data

import java.io.Serializable

class Reward : Serializable {
    // 奖励类型
    var reward_type: String? = null

    var video_nums: Int? = null

    var watch_time: Int? = null

    var reward_amount: Int? = null
}
