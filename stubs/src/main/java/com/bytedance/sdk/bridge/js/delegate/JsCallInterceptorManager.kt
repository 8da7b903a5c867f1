// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge.js.delegate.JsCallInterceptorManager): the interceptors in
// force. No JS call is dispatched here, so nothing is kept.
package com.bytedance.sdk.bridge.js.delegate

object JsCallInterceptorManager {
    @JvmStatic
    fun addInterceptor(interceptor: JsCallInterceptor) {}

    @JvmStatic
    fun removeInterceptor(interceptor: JsCallInterceptor) {}
}
