/*
 * Process-wide map from ContextProvider classes to instances; lookups are synchronized on the
 * object and use the exact class as the key.
 */
package com.bytedance.sdk.bdlynx.base.registry

import com.bytedance.sdk.bdlynx.base.bridge.ContextProvider

object ServiceRegistry {
  private val services = LinkedHashMap<Class<out ContextProvider>, ContextProvider>()
  private val extras = LinkedHashMap<String, Any>()

  @Synchronized
  fun <T : ContextProvider> getService(serviceClass: Class<T>): T? {
    return services[serviceClass] as? T
  }

}
