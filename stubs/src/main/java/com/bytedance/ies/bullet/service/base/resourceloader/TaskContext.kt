// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the objects a resource request can reach (dependencies put by the container).
package com.bytedance.ies.bullet.service.base.resourceloader

import java.util.concurrent.ConcurrentHashMap

class TaskContext {
    private val dependencies = ConcurrentHashMap<Class<*>, Any>()

    fun <T> putDependency(clazz: Class<T>, value: T?) {
        if (value == null) dependencies.remove(clazz) else dependencies[clazz] = value as Any
    }

    fun <T> getDependency(clazz: Class<T>): T? {
        val found = dependencies[clazz] ?: return null
        @Suppress("UNCHECKED_CAST")
        return if (clazz.isInstance(found)) found as T else null
    }
}
