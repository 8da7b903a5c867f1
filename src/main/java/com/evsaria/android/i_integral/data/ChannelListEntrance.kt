/*
 * Serializable, mutable holder for the channel-list entry's visibility flag, toast text and click
 * scheme.
 */
package com.evsaria.android.i_integral.data

import java.io.Serializable

class ChannelListEntrance:Serializable {
    // 频道列表是否显示
    var shouldShow = false

    // 频道列表toast文案
    var channelListEntranceToastContent: String = ""

    // 频道列表点击跳转schema
    var channelListEntranceScheme: String = ""
}
