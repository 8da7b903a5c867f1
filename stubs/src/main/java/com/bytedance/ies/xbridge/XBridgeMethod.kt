// Stand-in for the XBridge SDK (com.bytedance.ies.xbridge): a bridge method a page calls by name.
package com.bytedance.ies.xbridge

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory

interface XBridgeMethod {
    val name: String

    val access: Access
        get() = Access.PRIVATE

    fun setProviderFactory(contextProviderFactory: XContextProviderFactory?)

    fun handle(params: XReadableMap, callback: Callback, type: XBridgePlatformType)

    fun release() {}

    enum class Access {
        PUBLIC, PROTECT, PRIVATE, SECURE
    }

    /** Takes the answer: code, msg and data. */
    interface Callback {
        fun invoke(data: Map<String, Any?>)
    }

    /** Sends an event from native code into the page. */
    interface JsEventDelegate {
        fun sendJsEvent(eventName: String, eventParams: XReadableMap?)
    }
}
