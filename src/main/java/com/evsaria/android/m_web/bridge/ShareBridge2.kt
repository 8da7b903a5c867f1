/*
 * Handles the "app.ShareSnapShot" call by checking the bridge context, getting a view from it, and
 * handing that view to the IBaseShareService to share. Each step that comes up empty answers the
 * page with an error and stops, so the service is called only when all three checks pass.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_sharecontroller.IBaseShareService
import com.evsaria.android.utils.ContextSupplier

class ShareBridge2 {

    @BridgeMethod(value = "app.ShareSnapShot")
    fun addImage(@BridgeContext context: IBridgeContext) {
        // Only a context of type c may continue. Any other implementation of IBridgeContext ends
        // the call with an error.
        val bridgeContext = context as? com.bytedance.sdk.bridge.js.spec.c ?: kotlin.run {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // A null from a() ends the call with an error before the share service is looked up.
        val view = bridgeContext.a() ?: kotlin.run {
            context.callback(BridgeResult.createErrorResult())
            return
        }

        val service = ServiceManager.getService(IBaseShareService::class.java) ?: kotlin.run {
            context.callback(BridgeResult.createErrorResult())
            return
        }
        // The service gets the application context, not an activity. Success is reported as soon
        // as shareSnapShot returns, whatever the share does afterwards.
        service.shareSnapShot(ContextSupplier.getApplicationContext(), view)
        context.callback(BridgeResult.createSuccessResult())
    }


}
