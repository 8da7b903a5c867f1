/*
 * Process-wide map from integer id to InterceptorHandler. Registering an id that is already
 * present replaces its handler, and an unknown id returns null.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.contract

object InterceptorRegistry {

    private val interceptors = HashMap<Int, InterceptorHandler>()

    fun registerInterceptor(id: Int, interceptor: InterceptorHandler) {
        interceptors[id] = interceptor
    }

    fun getInterceptor(id: Int): InterceptorHandler? {
        return interceptors[id]
    }
}
