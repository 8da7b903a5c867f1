// Stand-in for the Bullet SDK's service registry contract (com.bytedance.ies.bullet.service.base.api.ServiceRegistry): services kept by their class.
package com.bytedance.ies.bullet.service.base.api

interface ServiceRegistry {
    fun <T> register(clazz: Class<T>, o: T?)

    fun <T> get(clazz: Class<T>): T?

    fun getAll(): Map<Class<*>, Any?>
}
