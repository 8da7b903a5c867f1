package com.bytedance.awemeopen.ad.serviceapi

import com.bytedance.bdp.bdpbase.service.IBdpService

/** The host's live-room ad: its view and the owner of the room it promotes. */
interface AoLiveAdService : IBdpService {
    fun createAdView(): AoAdView?
    fun getAdInfo(openPlatformUniqueDeviceId: String?): AoLiveAdInfo?
}

/** The live ad's owner as the host reports it. */
interface AoLiveAdInfo {
    fun getOwnerId(): String?
    fun getOwnerNickname(): String?
    fun getOwnerAvatar(): String?
    fun getRoomId(): List<String>?
}
