/*
 * Lets the page open the update flow. When an activity is attached and the update service is
 * registered, it runs the user-initiated update check and reports success.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_update.IUpdateService

class UpdateBridge {
    @BridgeMethod(value = "app.showUpdateModal")
    fun showUpdate(@BridgeContext bridgeContext: IBridgeContext) {

        bridgeContext.activity?.let {
            val updateService = ServiceManager.getService(IUpdateService::class.java)
            if (updateService != null) {
                updateService.checkUpdateByUserSelf(it)
                bridgeContext.callback(BridgeResult.createSuccessResult())
                // let is inline, so this return leaves showUpdate itself. The error callback below
                // therefore runs only when the activity or the service is missing.
                return
            }
        }

        bridgeContext.callback(BridgeResult.createErrorResult())
    }
}
