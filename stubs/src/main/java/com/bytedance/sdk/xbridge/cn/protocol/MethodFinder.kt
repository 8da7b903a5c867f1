// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.protocol.MethodFinder): finds a bridge method by name.
// A finder has a prefix; method creator classes are registered under "<prefix>.<method name>" and a finder looks
// its creator up there.
package com.bytedance.sdk.xbridge.cn.protocol

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import java.util.concurrent.ConcurrentHashMap

abstract class MethodFinder {
    abstract fun getPrefix(): String

    abstract fun loadMethod(methodName: String): IDLXBridgeMethod?

    fun findCreatorClass(methodName: String): Class<*>? = creators["${getPrefix()}.$methodName"]

    companion object {
        private val creators = ConcurrentHashMap<String, Class<*>>()

        @JvmStatic
        fun registerCreator(prefix: String, methodName: String, creator: Class<*>) {
            creators["$prefix.$methodName"] = creator
        }
    }
}
