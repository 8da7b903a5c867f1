// Stand-ins for the XBridge SDK's event methods (com.bytedance.ies.xbridge.event.bridge): a page subscribes to and
// unsubscribes from native events by name; the subscriptions are kept per container id.
package com.bytedance.ies.xbridge.event.bridge

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import java.util.concurrent.ConcurrentHashMap

/** The event names each container subscribed to. */
object XEventSubscriptions {
    private val byContainer = ConcurrentHashMap<String, MutableSet<String>>()

    fun subscribe(containerId: String, eventName: String) {
        byContainer.getOrPut(containerId) { ConcurrentHashMap.newKeySet() }.add(eventName)
    }

    fun unsubscribe(containerId: String, eventName: String) {
        byContainer[containerId]?.remove(eventName)
    }

    fun isSubscribed(containerId: String, eventName: String): Boolean = byContainer[containerId]?.contains(eventName) == true
}

private fun XReadableMap.text(name: String): String = if (hasKey(name) && !isNull(name)) getString(name) else ""

class XSubscribeEventMethod : XCoreBridgeMethod() {
    override val name = "x.subscribeEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val eventName = params.text("eventName")
        if (eventName.isEmpty()) {
            onFailure(callback, -3, "eventName is empty")
            return
        }
        XEventSubscriptions.subscribe(params.text("containerID"), eventName)
        onSuccess(callback, emptyMap())
    }
}

class XUnsubscribeEventMethod : XCoreBridgeMethod() {
    override val name = "x.unsubscribeEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        XEventSubscriptions.unsubscribe(params.text("containerID"), params.text("eventName"))
        onSuccess(callback, emptyMap())
    }
}
