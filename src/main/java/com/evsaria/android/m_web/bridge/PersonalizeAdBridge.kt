/*
 * Lets a web page switch personalised ads on or off by forwarding an integer flag to the ad
 * service; the page gets no callback either way.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.superb.i_ad.IAdService

class PersonalizeAdBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod(value = "switchPersAds")
    fun updatePersonalizeAdStatus(
            @BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam("on") isOn: Int
    ) {
        if (PatchProxy.proxy(arrayOf(bridgeContext, isOn), this, changeQuickRedirect, false, 18004).isSupported) {
            return
        }
        // Any non-zero value turns the switch on, not only 1. If the ad service is unavailable,
        // the request is dropped silently.
        ServiceManager.getService(IAdService::class.java)?.notifyPersonalizeAdSwitch(isOn != 0)
    }
}
