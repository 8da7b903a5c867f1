/*
 * Maps each class to one object that implements it, for later lookup by that class.
 */
package com.evsaria.android.utils

import com.evsaria.android.utils.log.Logger

class DependencyContainer {

    private val dependencies = HashMap<Class<*>, Any>()

    fun <T> register(key: Class<T>?, dependency: Any?) {
        if (key != null && dependency != null) {
            // Only an object assignable to the key is stored. A later registration replaces an
            // earlier one, and a null key or object is ignored.
            val validKey = key.takeIf { it.isAssignableFrom(dependency.javaClass) }
            if (validKey != null) {
                dependencies[validKey] = dependency
            } else {
                Logger.w(
                    LogTag.tag,
                    "Failed to add dependency. ${dependency.javaClass.simpleName} does not implement ${key.simpleName}"
                )
            }
        }
    }

    fun <T> resolve(key: Class<T>?): T? {
        return key?.takeIf { dependencies.containsKey(it) }?.let { dependencies[it] } as? T
    }
}
