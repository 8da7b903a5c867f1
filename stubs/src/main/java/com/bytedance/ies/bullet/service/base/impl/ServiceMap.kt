// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the services of one bid, built with ServiceMap.Builder().register(..).build().
package com.bytedance.ies.bullet.service.base.impl

import java.util.LinkedHashMap

class ServiceMap private constructor(private val services: Map<Class<*>, Any>) {

    fun <T> get(clazz: Class<T>): T? {
        val found = services[clazz] ?: services.entries.firstOrNull { clazz.isAssignableFrom(it.key) }?.value
        @Suppress("UNCHECKED_CAST")
        return if (found != null && clazz.isInstance(found)) found as T else null
    }

    fun getAll(): Map<Class<*>, Any> = services

    class Builder {
        private val services = LinkedHashMap<Class<*>, Any>()

        fun <T> register(clazz: Class<T>, impl: Any?): Builder {
            if (impl != null) services[clazz] = impl
            return this
        }

        fun build(): ServiceMap = ServiceMap(LinkedHashMap(services))
    }
}
