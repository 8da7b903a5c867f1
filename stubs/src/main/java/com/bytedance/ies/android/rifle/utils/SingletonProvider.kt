// Stand-in for the Rifle hybrid-container SDK's lazy holder (com.bytedance.ies.android.rifle.utils.SingletonProvider).
package com.bytedance.ies.android.rifle.utils

import kotlin.reflect.KProperty

/**
 * A property delegate that creates its value on first read (null results are retried on the next
 * read); an assignment replaces it.
 */
abstract class SingletonProvider<T> {
    @Volatile
    private var value: T? = null

    abstract fun create(): T?

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        value?.let { return it }
        synchronized(this) {
            if (value == null) {
                value = create()
            }
            return value
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T?) {
        synchronized(this) {
            value = newValue
        }
    }
}
