/*
 * Asks the user-center service to show a medal share dialog. The page supplies the share URL,
 * title, content, extra description, image and platforms. The service is looked up on the first
 * call and cached in a field for later calls.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.mi.usercenter.IUserCenterService

class MedalShareBridge {

    /**
     * The service is cached after the first lookup. If the lookup returned null, the field stays
     * null and the lookup is retried on the next call.
     */
    private var userCenterService: IUserCenterService? = null

    @BridgeMethod("app.showMedalShare")
    fun showShareDialog(
        @BridgeContext bridgeContext: IBridgeContext,
        @BridgeParam("from") from: Int,
        @BridgeParam("share_url") shareUrl: String,
        @BridgeParam("title") title: String,
        @BridgeParam("content") content: String,
        @BridgeParam("other_desc") otherDesc: String,
        @BridgeParam("image_url") imageUrl: String,
        @BridgeParam("platforms") platforms: String) {
        if (userCenterService == null) {
            userCenterService = ServiceManager.getService(IUserCenterService::class.java)
        }

        // Only from == 1 is handled. Success is reported even when the service is null, because
        // the safe call simply skips it.
        if (from == 1) {
            userCenterService?.tryShowShareMedal(shareUrl, title, content, otherDesc, imageUrl, platforms)
            bridgeContext.callback(BridgeResult.createSuccessResult())
        }
    }

}
