package com.evsaria.superb.dockerbase.misc

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * The context dockers draw in: the host's context plus the services (dependencies) the host hands
 * to its dockers by interface, and the fragment or activity that owns the list.
 */
open class DockerContext @JvmOverloads constructor(base: Context, val owner: LifecycleOwner? = null) :
    ContextWrapper(base) {

    private val dependencies = HashMap<Class<*>, Any>()

    /** The hosting fragment when the list lives in one. */
    val fragment: Fragment?
        get() = owner as? Fragment

    /** The activity this context belongs to, unwrapping context wrappers. */
    val activity: Activity?
        get() {
            var c: Context? = baseContext
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return (owner as? Fragment)?.activity
        }

    /** A copy with the same base, owner and dependencies. */
    constructor(context: DockerContext) : this(context.baseContext, context.owner) {
        dependencies.putAll(context.dependencies)
    }

    fun <T> addDockerDependency(clazz: Class<T>, dependency: T?) {
        if (dependency == null) {
            dependencies.remove(clazz)
        } else {
            dependencies[clazz] = dependency as Any
        }
    }

    /** Registers the dependency under each IDockerDependency interface its class implements; null adds nothing. */
    fun addDockerDependency(dependency: IDockerDependency?) {
        if (dependency == null) return
        dependencyInterfaces(dependency.javaClass).forEach { dependencies[it] = dependency }
    }

    /** Drops the dependency from every interface it is registered under. */
    fun removeDockerDependency(dependency: IDockerDependency) {
        dependencies.entries.removeAll { it.value === dependency }
    }

    private fun dependencyInterfaces(clazz: Class<*>): Set<Class<*>> {
        val out = LinkedHashSet<Class<*>>()
        fun visit(c: Class<*>) {
            if (c != IDockerDependency::class.java && IDockerDependency::class.java.isAssignableFrom(c) && c.isInterface) out.add(c)
            c.interfaces.forEach { visit(it) }
            c.superclass?.let { visit(it) }
        }
        visit(clazz)
        return out
    }

    fun <T> getDockerDependency(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return dependencies[clazz] as T?
    }
}
