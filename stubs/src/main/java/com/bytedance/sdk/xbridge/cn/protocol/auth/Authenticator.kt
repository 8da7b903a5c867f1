// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge): decides whether a page may call a bridge method.
package com.bytedance.sdk.xbridge.cn.protocol.auth

import com.bytedance.sdk.xbridge.cn.auth.bean.AuthResult
import com.bytedance.sdk.xbridge.cn.protocol.entity.BaseBridgeCall
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

interface Authenticator {
    /** Whether the page at [url] may call [methodName]. */
    fun isAllowed(url: String?, methodName: String): Boolean = true

    /** Checks one call of [method]; a refused call carries its code and message. */
    fun doAuth(call: BaseBridgeCall<*>, method: IDLXBridgeMethod): AuthResult =
        AuthResult(isAllowed(call.url, method.name))
}
