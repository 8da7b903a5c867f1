/*
 * Keeps one MutableLiveData per entrance type, so my-tab, channel-list and video-channel observers
 * each read from one shared holder, alongside plain show and coin-count fields.
 */
package com.evsaria.android.i_integral.data

import androidx.lifecycle.MutableLiveData

// 入口类livedata持有者，统一对外
class EntranceLiveDataHolder {

    val myTabEntranceLiveData: MutableLiveData<MyTabEntranceData> = MutableLiveData()
    val channelListEntranceLiveData: MutableLiveData<ChannelListEntrance> = MutableLiveData()
    val videoChannelEntranceLiveData: MutableLiveData<VideoChannelEntrance> = MutableLiveData()

    var shouldShow = false

    // 只写，不对外读取
    private var stopByUser = false

    var coinNum = 0

    fun setStopByUser(stopByUser: Boolean) {
        this.stopByUser = stopByUser
    }

}
