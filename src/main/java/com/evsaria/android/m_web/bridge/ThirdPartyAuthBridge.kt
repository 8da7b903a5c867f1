/*
 * Starts a third-party authorization for the web page. thirdAuth screens the platform name,
 * startAuth passes the request to the account service, and ThirdAuthCallback turns the service's
 * answer into the bridge callback.
 */
package com.evsaria.android.m_web.bridge

import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.evsaria.android.i_account.IAccountService
import com.evsaria.android.i_account.auth.AuthResultCallback
import com.evsaria.android.i_account.bean.AuthResult
import org.json.JSONObject

class ThirdPartyAuthBridge {

    companion object

    @BridgeMethod("app.thirdPartyAuth")
    fun thirdAuth(
            @BridgeContext bridgeContext: IBridgeContext,
            @BridgeParam("platform")
            platform: String) {

        // Only the two listed platform keys are accepted, and matching is exact and
        // case-sensitive.
        val supported = when (platform) {
            "aweme_v2", "weixin" -> true
            else -> false
        }

        if (!supported) {
            // 不支持platform
            bridgeContext.callback(
                    BridgeResult.createErrorResult("platform=$platform, not support")
            )
            return
        }

        startAuth(platform, bridgeContext)
    }

    private fun startAuth(platform: String, bridgeContext: IBridgeContext) {
        val accountService = ServiceManager.getService(IAccountService::class.java)
        // If no account service is registered, the ?. call skips the request and no callback is
        // created.
        accountService?.thirdAuth(platform, ThirdAuthCallback(bridgeContext))
    }

    /**
     * Keeps the bridge context so the account service's result can be delivered to the page that
     * asked for it.
     */
    class ThirdAuthCallback(private val context: IBridgeContext) : AuthResultCallback {
        override fun onAuthResult(authResult: AuthResult?) {
            if (authResult != null && authResult.isOk()) {
                val result = JSONObject()
                result.put("code", authResult.authCode)
                result.put("platform", authResult.platform)
                result.put("platform_app_id", authResult.platformAppId)

                // Success carries the auth code, the platform and the platform app id, with
                // "success" as the message.
                context.callback(BridgeResult.createSuccessResult(result, "success"))
            } else {
                // A null result gives the message "err=null,msg=null". Otherwise the service's
                // error code and message are embedded.
                context.callback(BridgeResult.createErrorResult("err=${authResult?.errorCode},msg=${authResult?.errorMsg}"))
            }
        }
    }
}
