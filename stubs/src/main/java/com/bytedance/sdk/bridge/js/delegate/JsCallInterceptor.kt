// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor): a set of JS call names a
// container takes over, each with its handler. No JS call is dispatched here, so the handlers are not kept.
package com.bytedance.sdk.bridge.js.delegate

open class JsCallInterceptor {
    fun registerJsHandler(name: String, handler: JsCallHandler) {}
}
