// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): turns bridge methods of the other kinds into their
// IDL form (obfuscated name; e.a is the converter).
package com.bytedance.ies.bullet.base.bridge

import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import org.json.JSONObject

class e private constructor() {
    companion object a {
        /** An IBridgeMethod as an IDL method: the params go in as JSON, the answer comes back as code, msg and data. */
        fun a(method: IBridgeMethod): IDLXBridgeMethod = object : IDLXBridgeMethod {
            override val name: String
                get() = method.name

            override val access: IDLXBridgeMethod.Access
                get() = IDLXBridgeMethod.Access.valueOf(method.access.name)

            override fun realHandle(params: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
                method.handle(XReadableJSONUtils.mapToJSONObject(params), object : IBridgeMethod.ICallback {
                    override fun onComplete(data: JSONObject) = callback(answer(1, "", data))

                    override fun onError(code: Int, message: String) = callback(answer(code, message, null))

                    override fun onError(code: Int, message: String, data: JSONObject) = callback(answer(code, message, data))
                })
            }
        }

        /** An XBridgeMethod as an IDL method. */
        fun a(method: XBridgeMethod): IDLXBridgeMethod = object : IDLXBridgeMethod {
            override val name: String
                get() = method.name

            override val access: IDLXBridgeMethod.Access
                get() = IDLXBridgeMethod.Access.valueOf(method.access.name)

            override fun realHandle(params: Map<String, Any?>, callback: (Map<String, Any?>) -> Unit) {
                method.handle(XReadableJSONUtils.mapToXReadableMap(params), object : XBridgeMethod.Callback {
                    override fun invoke(data: Map<String, Any?>) = callback(data)
                }, XBridgePlatformType.ALL)
            }
        }

        private fun answer(code: Int, message: String, data: JSONObject?): Map<String, Any?> = mapOf(
            "code" to code,
            "msg" to message,
            "data" to (data?.let { XReadableJSONUtils.jsonObjectToMap(it) } ?: emptyMap<String, Any?>())
        )
    }
}
