/*
 * Answers view.getFeedAutoPlay with a JSON object whose auto key holds IVideoService's
 * isFeedCanAutoPlay. The value is false when no such service is registered.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_video.IVideoService
import org.json.JSONObject

class FeedAutoPlayBridge {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod("view.getFeedAutoPlay")
    fun getFeedAutoPlay(@BridgeContext bridgeContext: IBridgeContext) {
        if (PatchProxy.proxy(arrayOf(bridgeContext), this, patchRedirect, false, 17925).isSupported
        ) {
            return
        }
        var obj = JSONObject()
        // Any throwable here is dropped and the reply is still success. If put never ran, the
        // object carries no auto key.
        try {
            obj.put("auto",ServiceManager.getService(IVideoService::class.java)?.isFeedCanAutoPlay() ?: false)
        }catch (e: Throwable){

        }

        bridgeContext.callback(BridgeResult.createSuccessResult(obj))
    }
}
