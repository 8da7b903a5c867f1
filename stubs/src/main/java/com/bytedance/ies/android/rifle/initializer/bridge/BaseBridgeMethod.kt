// Stand-in for the Rifle hybrid-container SDK (initializer.bridge.BaseBridgeMethod): base of the container's JS bridge methods; a call reaches handle(params, IReturn), then a(params, b).
package com.bytedance.ies.android.rifle.initializer.bridge

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.web.jsbridge.JsMsg
import org.json.JSONObject

abstract class BaseBridgeMethod(val contextProviderFactory: ContextProviderFactory) : IBridgeMethod {

    override var access: IBridgeMethod.Access = IBridgeMethod.Access.PUBLIC

    override var needCallback: Boolean = true

    /** Result sink of a call: a(data) on success, a(code, message) on failure. */
    interface b {
        fun a(data: Any?)

        fun a(code: Int, message: String?)
    }

    interface IReturn : b

    override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
        handle(params, object : IReturn {
            override fun a(data: Any?) {
                callback.onComplete(
                    when (data) {
                        is JSONObject -> data
                        null -> JSONObject()
                        else -> JSONObject().put("data", data)
                    }
                )
            }

            override fun a(code: Int, message: String?) {
                callback.onError(code, message ?: "")
            }
        })
    }

    open fun handle(params: JSONObject, iReturn: IReturn) {
        a(params, iReturn)
    }

    /** The method's work; the default does nothing and answers nothing. */
    open fun a(params: JSONObject, iReturn: b) {
    }

    /** The IES message that an IJavaMethod expects for this call. */
    fun createJsMsg(params: JSONObject): JsMsg = JsMsg().apply {
        type = "call"
        func = name
        this.params = params
    }
}
