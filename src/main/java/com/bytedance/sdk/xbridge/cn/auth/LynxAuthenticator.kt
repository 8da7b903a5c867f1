package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthRequest
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.protocol.auth.Authenticator
import com.bytedance.sdk.xbridge.cn.protocol.entity.BaseBridgeCall
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

class LynxAuthenticator(
    private val authVerifier: LynxAuthVerifier,
) : Authenticator {
    override fun doAuth(call: BaseBridgeCall<*>, method: IDLXBridgeMethod): AuthResult {
        if (call.platformType != PlatformType.LYNX) {
            return AuthResult(true)
        }

        val authRequest = AuthRequest(
            method.name,
            method.access.value,
        )
        val authResult = authVerifier.verify(authRequest, call.namespace)
        if (!authResult.isPassed) {
            call.setCode(-1)
            call.setMessage("not authorized by LynxAuthenticator, reason: " + authResult.reason)
        }
        return authResult
    }
}
