// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the registry of services per bid. A lookup returns what was bound under that bid, then
// what was bound under the default bid.
package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.IBulletService
import java.util.concurrent.ConcurrentHashMap

class ServiceCenter private constructor() {
    private val services = ConcurrentHashMap<String, ConcurrentHashMap<Class<*>, Any>>()

    /** Adds the map's services to those of the bid (a later binding of a class replaces the earlier). */
    fun bind(bid: String, serviceMap: ServiceMap) {
        serviceMap.getAll().forEach { (clazz, impl) -> put(bid, clazz, impl) }
    }

    fun <T> bind(bid: String, clazz: Class<T>, impl: Any?) {
        if (impl != null) put(bid, clazz, impl)
    }

    fun <T> unbind(bid: String, clazz: Class<T>) {
        services[bid]?.remove(clazz)
    }

    fun unbind(bid: String) {
        services.remove(bid)
    }

    private fun put(bid: String, clazz: Class<*>, impl: Any) {
        services.getOrPut(bid) { ConcurrentHashMap() }[clazz] = impl
        (impl as? IBulletService)?.onRegister(bid)
    }

    fun <T> get(bid: String, clazz: Class<T>): T? = find(bid, clazz) ?: find(DEFAULT_BID, clazz)

    fun <T> get(clazz: Class<T>): T? = find(DEFAULT_BID, clazz)

    private fun <T> find(bid: String, clazz: Class<T>): T? {
        val map = services[bid] ?: return null
        val found = map[clazz] ?: map.entries.firstOrNull { clazz.isAssignableFrom(it.key) }?.value
        @Suppress("UNCHECKED_CAST")
        return if (found != null && clazz.isInstance(found)) found as T else null
    }

    companion object {
        const val DEFAULT_BID = "default_bid"
        private val INSTANCE = ServiceCenter()

        @JvmStatic
        fun instance(): ServiceCenter = INSTANCE
    }
}
