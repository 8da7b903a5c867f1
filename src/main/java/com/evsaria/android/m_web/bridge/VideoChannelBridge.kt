/*
 * Implements view.open_video_channel. It restarts the integral service's watch-video task if that
 * service exists, then opens the given schema from the application context. No bridge callback is
 * sent back to the page.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_integral.IIntegralService
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.ContextSupplier

class VideoChannelBridge {
    @BridgeMethod("view.open_video_channel")
    fun openRewardVideo(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("schema") schema: String
    ) {
        AppUtils.localTestLog("coin", "view.open_video_channel call schema=$schema")
        ServiceManager.getService(IIntegralService::class.java)?.restartWatchVideoTask()
        // The route opens even when the integral service is absent.
        SmartRouter.buildRoute(ContextSupplier.applicationContext, schema).open()
    }
}
