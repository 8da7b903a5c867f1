package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.ServiceRegistry
import com.bytedance.ies.bullet.service.base.api.ServiceWrapper
import java.util.concurrent.ConcurrentHashMap

/**
 * Implementation of the ServiceRegistry interface.
 * The ServiceRegistryImpl class is a simple implementation of the ServiceRegistry interface that provides a way to register and retrieve services using a ConcurrentHashMap to store and retrieve services.
 */
class ServiceRegistryImpl : ServiceRegistry {
    /**
     * Keyed by the exact Class, so registering a class again replaces its earlier wrapper.
     */
    private val services = ConcurrentHashMap<Class<*>, ServiceWrapper<*>>()

    /**
     * Registers a service instance in the registry. A null instance is ignored.
     * 注册服务节点
     *
     * @param clazz    The class of the service to register.
     * @param o   The service object to register.
     */
    override fun <T> register(clazz: Class<T>, o: T?) {
        // A null instance is skipped, so it cannot clear an existing registration.
        if (o == null) return
        services[clazz] = ServiceWrapperImpl(o)
    }

    /**
     * Retrieves a service from the registry.
     * 获取服务节点
     *
     * @param clazz    The class of the service to retrieve.
     * @return         The service object, or null if no service of the given class has been registered.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(clazz: Class<T>): T? {
        val instance = services[clazz]?.get()
        // Checks the stored object really is a clazz before the unchecked cast. A mismatch gives
        // null instead of throwing.
        if (instance != null && clazz.isAssignableFrom(instance.javaClass)) {
            return instance as T
        }
        return null
    }

    /**
     * Retrieves all registered services from the registry.
     *
     * @return   A map of all registered services, where the key is the service class and the value is the service object.
     */
    override fun getAll(): Map<Class<*>, Any?> {
        // A snapshot copy. Iteration is weakly consistent, so concurrent registrations may be
        // missed.
        val result = ConcurrentHashMap<Class<*>, Any?>()
        for ((key, value) in services) {
            result[key] = value.get()
        }
        return result
    }
}
