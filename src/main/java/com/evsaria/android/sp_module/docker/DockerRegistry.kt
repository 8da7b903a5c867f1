/*
 * Stores objects in a map keyed by interface class, accepting a value only under a Dependency
 * subtype it implements, and recursively also under each of that key's super-interfaces.
 */
package com.evsaria.android.sp_module.docker

import android.util.Log

class DockerRegistry {
    companion object {
        private val TAG = DockerRegistry::class.java.simpleName
    }

    private val dependencies = hashMapOf<Class<*>, Any>()

    fun registerDependency(key: Class<*>?, value: Any?) {
        if (key == null || value == null) {
            return
        }

        if (!key.isAssignableFrom(value.javaClass)) {
            return
        }

        // Dependency itself and interfaces outside the Dependency hierarchy are skipped, which
        // ends the recursion.
        if (Dependency::class.java.isAssignableFrom(key) && key != Dependency::class.java) {
            // A different instance under the same key is logged with a stack trace, then replaced.
            if (dependencies[key] != null && dependencies[key] !== value) {
                Log.e(TAG, "Duplicate docker dependency. key: ${key.simpleName}, " +
                        "currentValue: ${dependencies[key]?.javaClass?.simpleName}, " +
                        "newValue: ${value.javaClass.simpleName}", Throwable())
            }

            dependencies[key] = value

            // 同时按其父接口注册
            key.interfaces.forEach { registerDependency(it, value) }
        }
    }
}
