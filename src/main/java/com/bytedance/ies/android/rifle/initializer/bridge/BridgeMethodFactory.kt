/*
 * Wraps a jsbridge IJavaMethod as an IBridgeMethod. When handle runs, it builds a message from the
 * incoming params and passes that message, together with the params' "res" object, to the wrapped
 * method. It then takes the callback flag from that message.
 */
package com.bytedance.ies.android.rifle.initializer.bridge

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.web.jsbridge.IJavaMethod
import org.json.JSONObject

object BridgeMethodFactory {
    fun createBridgeMethod(
        contextProviderFactory: ContextProviderFactory,
        methodName: String,
        method: IJavaMethod,
        methodAccess: IBridgeMethod.Access = IBridgeMethod.Access.PRIVATE
    ): IBridgeMethod = object : BaseBridgeMethod(contextProviderFactory) {

        override val name: String = methodName

        override var access: IBridgeMethod.Access = methodAccess

        override var needCallback: Boolean = true

        override fun handle(params: JSONObject, iReturn: BaseBridgeMethod.IReturn) {
            // optJSONObject gives null when "res" is absent or is not an object, so the wrapped
            // method may receive null.
            val res = params.optJSONObject("res")
            val msg = this.createJsMsg(params)
            method.call(msg, res)
            // This is read after the call, so whatever the wrapped method set on the message
            // decides whether a callback follows.
            needCallback = msg.needCallback
        }
    }
}
