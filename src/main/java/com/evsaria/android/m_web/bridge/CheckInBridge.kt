/*
 * Checks the check-in scene sent by the web page and, for a positive scene, asks the user center
 * service for the current user's info.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.mi.usercenter.IUserCenterService

class CheckInBridge {

    @BridgeMethod("app.triggerCheckIn")
    fun triggerCheckIn(@BridgeContext bridgeContext: IBridgeContext,
                       @BridgeParam("check_in_scene")
                       checkInScene: Int) {
        // A zero or negative scene gets an error result that names the parameter, and the service
        // is not called.
        if (checkInScene <= 0) {
            bridgeContext.callback(
                BridgeResult.createErrorResult("invalid param: check_in_scene")
            )
            return
        }

        // If no user center service is registered, the ?. call skips the request.
        ServiceManager.getService(IUserCenterService::class.java)?.getMyUserInfo()
    }
}
