/*
 * Top-level coin payload that Gson parses from snake_case keys, with the channel-list and profile
 * entrance objects nested inside. Each field keeps its initializer value when its key is missing.
 */
package com.evsaria.android.m_integral.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CoinData : Serializable {
    // 用户可用金币数
    @SerializedName("available_coins")
    var availableCoins: Int = 0

    // 频道列表入口
    @SerializedName("channel_list_entrance")
    var channelListEntrance: ChannelListEntranceData? = null

    // 个人页面入口
    @SerializedName("profile_entrance")
    var profileEntrance: ProfileEntrance? = null

    // 是否显示奖励金币入口
    @SerializedName("show_reward_coin_entrance")
    var showRewardCoinEntrance: Boolean = false

    // 是否显示入口
    @SerializedName("show_entrance")
    var showEntrance: Boolean? = false

    // 金币任务跳转 schema
    @SerializedName("coin_schema")
    var coinSchema: String? = ""
}
