package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.protocol.auth.Authenticator
import com.bytedance.sdk.xbridge.cn.protocol.entity.BaseBridgeCall
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

class WebAuthenticator(
    private val authVerifier: WebAuthVerifier,
) : Authenticator {
    override fun doAuth(call: BaseBridgeCall<*>, method: IDLXBridgeMethod): AuthResult {
        if (call.platformType != PlatformType.WEB) {
            return AuthResult(true)
        }

        val authResult = authVerifier.verify(call, method)
        if (!authResult.isPassed) {
            call.setCode(-1)
            call.setMessage("not authorized by WebAuthenticator, reason: " + authResult.reason)
        }

        return authResult
    }
}
