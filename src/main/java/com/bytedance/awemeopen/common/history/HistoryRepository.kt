/*
 * Looks up live-room info by open id, which may come back null. It lets androidx Observers
 * register for and unregister from LiveRoomInfo updates, and takes lists of live impressions. It
 * also receives lifecycle events.
 */
package com.bytedance.awemeopen.common.history

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.bizmodels.live.LiveRoomInfo
import com.bytedance.awemeopen.common.core.LifecycleListener

interface HistoryRepository: LifecycleListener {
    fun addRoomObserver(observer: Observer<LiveRoomInfo>)
    fun removeRoomObserver(observer: Observer<LiveRoomInfo>)

    fun getRoomInfo(openId: String): LiveRoomInfo?

    fun updateLiveImpressions(impression: List<LiveImpression>)
}
