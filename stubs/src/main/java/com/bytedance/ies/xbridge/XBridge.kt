// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): the registry of bridge method classes per platform and namespace.
package com.bytedance.ies.xbridge

import java.util.concurrent.ConcurrentHashMap

object XBridge {
    private val methods = ConcurrentHashMap<String, MutableMap<String, Class<out XBridgeMethod>>>()

    private fun key(type: XBridgePlatformType, namespace: String) = type.name + "/" + namespace

    /** Registers the class under its method name (read from a new instance). */
    @JvmStatic
    @JvmOverloads
    fun registerMethod(clazz: Class<out XBridgeMethod>, type: XBridgePlatformType = XBridgePlatformType.ALL, namespace: String = "DEFAULT") {
        val name = clazz.newInstance().name
        methods.getOrPut(key(type, namespace)) { ConcurrentHashMap() }[name] = clazz
    }

    /** The classes of the namespace for the platform; for ALL, those of every platform. Null when there are none. */
    @JvmStatic
    @JvmOverloads
    fun getMethodList(type: XBridgePlatformType, namespace: String = "DEFAULT"): Map<String, Class<out XBridgeMethod>>? {
        val result = LinkedHashMap<String, Class<out XBridgeMethod>>()
        methods[key(XBridgePlatformType.ALL, namespace)]?.let { result.putAll(it) }
        if (type == XBridgePlatformType.ALL) {
            XBridgePlatformType.values().forEach { t -> methods[key(t, namespace)]?.let { result.putAll(it) } }
        } else {
            methods[key(type, namespace)]?.let { result.putAll(it) }
        }
        return result.ifEmpty { null }
    }
}
