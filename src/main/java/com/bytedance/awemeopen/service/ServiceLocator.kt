// The SDK's service registry under the name its callers use (imported from nine packages): it is
// ServiceManager2 (appserviceimpl), which registers the 28 services. ServiceManager2 compiles only
// once every service implementation does, so until then this reaches it by name; once it is in the
// build this file becomes `typealias ServiceLocator = ServiceManager2`.
package com.bytedance.awemeopen.service

import com.bytedance.awemeopen.common.core.LifecycleListener
import java.util.function.Supplier

object ServiceLocator {
    private const val MANAGER = "com.bytedance.awemeopen.appserviceimpl.ServiceManager2"

    private val manager: Any? by lazy {
        runCatching { Class.forName(MANAGER).getField("INSTANCE").get(null) }.getOrNull()
    }

    val instance get() = this

    /** The service registered under [serviceCls]; an Error when none is, as ServiceManager2 answers. */
    @Suppress("UNCHECKED_CAST")
    fun <T : LifecycleListener> getService(serviceCls: Class<T>): T {
        val m = manager ?: throw Error("service $serviceCls is not registered!")
        return try {
            m.javaClass.getMethod("getService", Class::class.java).invoke(m, serviceCls) as T
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw e.targetException
        }
    }

    fun <T : LifecycleListener> get(serviceCls: Class<T>): T = getService(serviceCls)

    fun <T : LifecycleListener> resolve(serviceCls: Class<T>): Supplier<T?> =
        Supplier { runCatching { getService(serviceCls) }.getOrNull() }

    /** Releases the registered services (ServiceManager2.destroy). */
    fun recycle() {
        manager?.let { it.javaClass.getMethod("destroy").invoke(it) }
    }
}
