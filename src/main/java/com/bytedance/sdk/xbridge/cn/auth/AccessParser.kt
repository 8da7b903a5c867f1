package com.bytedance.sdk.xbridge.cn.auth

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

object AccessParser {
    @JvmStatic
    fun parseAccess(access: String?): IDLXBridgeMethod.Access {
        return when (access) {
            "public" -> IDLXBridgeMethod.Access.PUBLIC
            "protect", "protected" -> IDLXBridgeMethod.Access.PROTECT
            "private" -> IDLXBridgeMethod.Access.PRIVATE
            "secure" -> IDLXBridgeMethod.Access.SECURE
            else -> IDLXBridgeMethod.Access.PUBLIC
        }
    }
}
