/*
 * Receives typed messages posted from a web page and routes them by type. Only one type is
 * handled: it is passed, with the activity and payload, to the account service. Every other type
 * is ignored without a reply.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_account.IAccountService
import org.json.JSONObject

class PostMessageBridge {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @BridgeMethod("app.postMessageToNative")
    fun postMessageToNative(
            @BridgeContext context: IBridgeContext,
            @BridgeParam("type") type: String,
            @BridgeParam("data") data: JSONObject
    ) {
        if (PatchProxy.proxy(arrayOf(context, type, data), this, changeQuickRedirect, false, 18010).isSupported) return
        // There is no else branch, so unknown types, and a missing account service, end without
        // any callback to the page.
        when (type) {
            "douyin_open_conflict_resolved" -> ServiceManager.getService(IAccountService::class.java)?.onReceiveMsgFromJsb(context.activity, type, data)
        }
    }
}
