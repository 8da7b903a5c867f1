// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor): a set of JS call names a
// container takes over, each with its handler.
package com.bytedance.sdk.bridge.js.delegate

open class JsCallInterceptor {
    private val handlers = LinkedHashMap<String, JsCallHandler>()

    /** A later handler under the same name replaces the earlier one. */
    fun registerJsHandler(name: String, handler: JsCallHandler) {
        handlers[name] = handler
    }

    /** The handler for name, or null when this interceptor does not take that call. */
    fun findHandler(name: String): JsCallHandler? = handlers[name]
}
