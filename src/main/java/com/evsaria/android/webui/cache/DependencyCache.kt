/*
 * Keeps one DependencyContainer per owner object in a concurrent map, shared by every lookup with
 * an equal owner until remove drops it. Null owners are never stored and give null.
 */
package com.evsaria.android.webui.cache

import com.evsaria.android.utils.DependencyContainer
import java.util.concurrent.ConcurrentHashMap

object DependencyCache {
    private val dependencies = ConcurrentHashMap<Any, DependencyContainer>()

    fun getOrCreate(owner: Any?): DependencyContainer? {
        if (owner == null) {
            return null
        }

        var container = dependencies[owner]
        if (container == null) {
            val newContainer = DependencyContainer()
            // putIfAbsent hands back the container another thread stored first, so racing callers
            // all end up with the same instance.
            container = dependencies.putIfAbsent(owner, newContainer) ?: newContainer
        }
        return container
    }

    fun remove(owner: Any?) {
        if (owner != null) {
            dependencies.remove(owner)
        }
    }

    fun <T> getDependency(owner: Any?, dependencyClass: Class<T>): T? {
        if (owner != null) {
            return dependencies[owner]?.resolve(dependencyClass)
        }

        return null
    }
}
