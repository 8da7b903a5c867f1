// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.bridge.DefaultBridgeMethods): the XBridge methods a
// container offers when its bid names none: the classes registered with XBridge in the default namespace.
package com.bytedance.sdk.ttlynx.container.bridge

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgePlatformType

object DefaultBridgeMethods {
    @JvmStatic
    val methods: List<Class<*>>?
        get() = XBridge.getMethodList(XBridgePlatformType.ALL)?.values?.toList()
}
