// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.sdk.SchemaConfig): the interceptors SchemaService applies
// when it makes the schema data of the uri this config is bound to.
package com.bytedance.ies.bullet.service.sdk

import com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor

class SchemaConfig {
    internal val interceptors = mutableListOf<BundleInterceptor>()

    fun addInterceptor(interceptor: BundleInterceptor) {
        interceptors.add(interceptor)
    }
}
