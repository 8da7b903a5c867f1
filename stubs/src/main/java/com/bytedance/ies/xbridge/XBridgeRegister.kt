// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge.XBridgeRegister): one container's bridge methods, a
// provider per method name.
package com.bytedance.ies.xbridge

class XBridgeRegister {
    /** Method name to its provider, in registration order; a later registration under a name replaces it. */
    val methodList: MutableMap<String, XBridgeMethodProvider> = LinkedHashMap()

    fun registerMethod(name: String, provider: XBridgeMethodProvider) {
        methodList[name] = provider
    }
}
