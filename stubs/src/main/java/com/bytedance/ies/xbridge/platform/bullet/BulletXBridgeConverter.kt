// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): makes the XBridge methods of a namespace callable as Bullet
// bridge methods (JSON in, JSON out).
package com.bytedance.ies.xbridge.platform.bullet

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.api.PlatformDataProcessor
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject

object BulletXBridgeConverter {

    @JvmStatic
    fun createBridgeMethods(
        contextProviderFactory: XContextProviderFactory,
        providerFactory: ContextProviderFactory,
        processors: List<PlatformDataProcessor>,
        namespace: String
    ): List<IBridgeMethod> {
        val classes = XBridge.getMethodList(XBridgePlatformType.ALL, namespace)?.values ?: return emptyList()
        return classes.mapNotNull { clz ->
            runCatching { clz.newInstance() }.getOrNull()?.let { method ->
                method.setProviderFactory(contextProviderFactory)
                BridgeMethodAdapter(method)
            }
        }
    }

    private class BridgeMethodAdapter(private val method: XBridgeMethod) : IBridgeMethod {
        override val name: String
            get() = method.name

        override val access: IBridgeMethod.Access
            get() = IBridgeMethod.Access.valueOf(method.access.name)

        override fun handle(params: JSONObject, callback: IBridgeMethod.ICallback) {
            method.handle(XReadableJSONUtils.jsonObjectToXReadableMap(params), object : XBridgeMethod.Callback {
                override fun invoke(data: Map<String, Any?>) {
                    val json = XReadableJSONUtils.mapToJSONObject(data)
                    val code = (data["code"] as? Number)?.toInt() ?: 1
                    if (code == 1) callback.onComplete(json) else callback.onError(code, data["msg"]?.toString() ?: "", json)
                }
            }, XBridgePlatformType.WEB)
        }

        override fun release() = method.release()
    }
}
