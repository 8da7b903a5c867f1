// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces.XCoreIDLBridgeMethod): the
// base of an IDL bridge method with typed param (P) and result (R) models. call() turns the page's params into P,
// runs handle, and hands back R as a map with code and msg (1 for success).
package com.bytedance.sdk.xbridge.cn.registry.core.bridgeInterfaces

import com.bytedance.sdk.xbridge.cn.registry.core.IBDXBridgeContext
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.utils.createXModel
import java.lang.reflect.ParameterizedType

abstract class XCoreIDLBridgeMethod<P : XBaseParamModel, R : XBaseResultModel> {
    /** Filled in by the subclass, or from its @XBridgeMethod annotation. */
    open val name: String? = null

    open val access: IDLXBridgeMethod.Access? = null

    abstract fun handle(bridgeContext: IBDXBridgeContext, params: P, callback: CompletionBlock<R>)

    @Suppress("UNCHECKED_CAST")
    fun call(bridgeContext: IBDXBridgeContext, params: Map<String, Any?>, answer: (Map<String, Any?>) -> Unit) {
        val paramClass = modelClass(0) as Class<P>
        val model = createXModel(paramClass, LinkedHashMap(params))
        handle(bridgeContext, model, object : CompletionBlock<R> {
            override fun onSuccess(result: R, msg: String) {
                answer(LinkedHashMap(result.toMap()).apply { put("code", 1); put("msg", msg) })
            }

            override fun onFailure(code: Int, msg: String, data: R?) {
                answer(LinkedHashMap(data?.toMap() ?: emptyMap()).apply { put("code", code); put("msg", msg) })
            }
        })
    }

    private fun modelClass(index: Int): Class<*> {
        var type: Class<*>? = javaClass
        while (type != null) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType && generic.rawType == XCoreIDLBridgeMethod::class.java) {
                return generic.actualTypeArguments[index] as Class<*>
            }
            type = type.superclass
        }
        throw IllegalStateException("no model types on ${javaClass.name}")
    }
}
