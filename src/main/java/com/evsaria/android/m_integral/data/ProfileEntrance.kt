/*
 * Profile-page coin entrance with the coin count, an optional task-entrance text block and a
 * sub-entrance list that may be null, all read by Gson.
 */
package com.evsaria.android.m_integral.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProfileEntrance : Serializable {
    // 金币数
    @SerializedName(value = "coin_count")
    var coinCount: Int = 0
    // 任务入口文案描述
    @SerializedName(value = "sub_entrance_description")
    var subTaskEntranceContent: ProfileSubTaskEntrance? = null
    // 子入口
    @SerializedName(value = "sub_entrance")
    var subEntrance: List<ProfileSubEntrance>? = null
}
