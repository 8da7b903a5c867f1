/*
 * Implements HistoryRepository by forwarding every call to one lazily created live-status domain
 * object, so observers added here, impressions reported here and room lookups made here all share
 * that one instance's state.
 */
package com.bytedance.awemeopen.appserviceimpl.livehead

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.bizmodels.live.LiveImpression
import com.bytedance.awemeopen.bizmodels.live.LiveRoomInfo
import com.bytedance.awemeopen.common.history.HistoryRepository
import com.bytedance.awemeopen.domain.live.LiveStatusService as LiveStatusDomain

class LiveStatusService : HistoryRepository {

    private val liveStatusDomain: LiveStatusDomain by lazy {
        LiveStatusDomain()
    }

    override fun addRoomObserver(observer: Observer<LiveRoomInfo>) {
        liveStatusDomain.addLiveStatusChangeObserver(observer)
    }

    override fun removeRoomObserver(observer: Observer<LiveRoomInfo>) {
        liveStatusDomain.removeLiveStatusChangeObserver(observer)
    }

    override fun updateLiveImpressions(infoList: List<LiveImpression>) {
        liveStatusDomain.detectLiveStatus(infoList)
    }

    /**
     * Whatever the domain returns for this openId is passed straight back, null included.
     */
    override fun getRoomInfo(openId: String): LiveRoomInfo? {
        return liveStatusDomain.getLiveStatus(openId)
    }
}
