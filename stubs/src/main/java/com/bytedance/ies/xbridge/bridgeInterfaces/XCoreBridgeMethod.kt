// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod): the base of the typed
// bridge methods. It keeps the context provider factory and answers through the bridge callback with a map
// {code, msg, data}: code 1 for success, the given code (negative) for a failure.
package com.bytedance.ies.xbridge.bridgeInterfaces

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.model.params.XBaseParamModel
import com.bytedance.ies.xbridge.model.results.XBaseResultModel

abstract class XCoreBridgeMethod : XBridgeMethod {
    protected var contextProviderFactory: XContextProviderFactory? = null

    override fun setProviderFactory(contextProviderFactory: XContextProviderFactory?) {
        this.contextProviderFactory = contextProviderFactory
    }

    open fun provideParamModel(): Class<out XBaseParamModel>? = null

    open fun provideResultModel(): Class<out XBaseResultModel>? = null

    fun onSuccess(callback: XBridgeMethod.Callback, data: Map<String, Any?>, msg: String = "") {
        callback.invoke(answer(1, msg, data))
    }

    fun onFailure(callback: XBridgeMethod.Callback, code: Int, msg: String = "", data: Map<String, Any?> = emptyMap()) {
        callback.invoke(answer(code, msg, data))
    }

    private fun answer(code: Int, msg: String, data: Map<String, Any?>): Map<String, Any?> =
        linkedMapOf("code" to code, "msg" to msg, "data" to data)
}
