// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.context.ContextProviderManager): one context provider
// factory per load session id, made on first use.
package com.bytedance.ies.bullet.service.context

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import java.util.concurrent.ConcurrentHashMap

object ContextProviderManager {
    private val factories = ConcurrentHashMap<String, ContextProviderFactory>()

    @JvmStatic
    fun getProviderFactory(sessionId: String?): ContextProviderFactory =
        factories.getOrPut(sessionId ?: "") { ContextProviderFactory() }

    @JvmStatic
    fun remove(sessionId: String?) {
        factories.remove(sessionId ?: "")
    }
}
