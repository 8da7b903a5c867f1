package com.bytedance.awemeopen.im.serviceapi

import android.app.Activity
import com.bytedance.bdp.bdpbase.service.IBdpService

/**
 * The host's direct-message service, looked up through BdpManager (ImFacade): whether messaging
 * is available and opening a conversation with the extras the SDK passes. No host implements it
 * here, so ImFacade reports messaging unavailable.
 */
interface AoImService : IBdpService {
    fun isImAvailable(): Boolean

    fun openConversation(activity: Activity, extraMap: HashMap<String, String>)
}
