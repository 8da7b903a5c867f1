/*
 * Gson-mapped options of a duration task: reminder prompt times, plus flags for auto-receiving the
 * award and for ball and banner pushes.
 */
package com.evsaria.android.m_moneyreward.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DurationTaskExtra : Serializable {
    //弹出提醒的时间
    @SerializedName("prompt_time_list")
    var timeList: List<Long>? = null

    /**
     * Nullable Boolean, so a missing JSON key stays null instead of false.
     */
    @SerializedName("auto_receive_award")
    var autoReward: Boolean? = null

    @SerializedName("ball_push")
    var ballPush: Boolean? = null

    @SerializedName("banner_push")
    var bannerPush: Boolean? = null
}
