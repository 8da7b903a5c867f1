/*
 * Resolves bridge method names under the "xbridge2" prefix to method instances by reflection. A
 * creator class is found by name, and its static create method builds the method. A context
 * provider factory is then attached, and the result is wrapped before it is returned.
 */
package com.bytedance.ies.bullet.base.bridge

import android.util.Log
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod

/**
 * xbridge2 methodfinder
 */
class XBridge2MethodFinder(private val providerFactory: ContextProviderFactory) : MethodFinder() {

    override fun getPrefix() = "xbridge2"

    override fun loadMethod(methodName: String): IDLXBridgeMethod? {
        return try {
            // If no creator class is found, the result is null and nothing is logged. Any
            // reflection or cast failure is caught below and also yields null.
            findCreatorClass(methodName)?.let { creator ->
                val createMethod = creator.getDeclaredMethod("create")
                // This lets a non-public create method be invoked; passing null to invoke only
                // works if create is static.
                createMethod.isAccessible = true
                (createMethod.invoke(null) as com.bytedance.ies.xbridge.IDLXBridgeMethod).also { method ->
                    if (method is StatefulMethod) {
                        // Only stateful methods get the container's factory, converted to the
                        // xbridge type.
                        method.providerFactory = providerFactory.toXContextProviderFactory()
                    } else {
                        // for methods not implementing StatefulMethod
                        // providerFactory is just an empty object
                        method.providerFactory = XContextProviderFactory()
                    }
                }
            }?.let { IDLXBridgeMethodWrapper.wrap(it) }
        } catch (t: Throwable) {
            Log.e("XBridge2MethodFinder", "### Load method by reflect failed, method name: $methodName")
            null
        }
    }
}
