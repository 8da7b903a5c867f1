// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.base.bridge.IDLXBridgeMethodWrapper): an xbridge (ies) IDL
// method seen as an xbridge-cn one: same name, access and handler.
package com.bytedance.ies.bullet.base.bridge

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

object IDLXBridgeMethodWrapper {
    @JvmStatic
    fun wrap(method: com.bytedance.ies.xbridge.IDLXBridgeMethod): IDLXBridgeMethod = object : IDLXBridgeMethod {
        override val name: String
            get() = method.name

        override val access: IDLXBridgeMethod.Access
            get() = IDLXBridgeMethod.Access.valueOf(method.access.name)

        override fun realHandle(params: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) =
            method.realHandle(params, callback)
    }
}
