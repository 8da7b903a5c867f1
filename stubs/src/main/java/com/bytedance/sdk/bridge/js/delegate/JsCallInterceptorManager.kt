// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge.js.delegate.JsCallInterceptorManager): the interceptors in
// force; a JS call goes to the newest interceptor that has a handler for its name.
package com.bytedance.sdk.bridge.js.delegate

import java.util.concurrent.CopyOnWriteArrayList

object JsCallInterceptorManager {
    private val interceptors = CopyOnWriteArrayList<JsCallInterceptor>()

    @JvmStatic
    fun addInterceptor(interceptor: JsCallInterceptor) = interceptors.addIfAbsent(interceptor)

    @JvmStatic
    fun removeInterceptor(interceptor: JsCallInterceptor) = interceptors.remove(interceptor)

    @JvmStatic
    fun findHandler(name: String): JsCallHandler? = interceptors.reversed().firstNotNullOfOrNull { it.findHandler(name) }
}
