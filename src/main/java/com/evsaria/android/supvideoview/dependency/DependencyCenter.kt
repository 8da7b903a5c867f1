package com.evsaria.android.supvideoview.dependency

/**
 * The events and dependency a video view's host registered, one per type, handed to the layers so
 * that they ask the host (BeginEvent, ControllerEvent, EndEvent, DependencyProvider).
 */
class DependencyCenter {
    private val entries = HashMap<Class<*>, Any>()

    fun <T : Any> put(key: Class<T>, value: T?) {
        if (value == null) entries.remove(key) else entries[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: Class<T>): T? = entries[key] as? T

    /** The same registry under the names layers use: a layer registers itself as a service. */
    fun <T : Any> register(key: Class<T>, value: T?) = put(key, value)

    fun unregister(key: Class<*>) {
        entries.remove(key)
    }

    fun <T : Any> findDependency(key: Class<T>): T? = get(key)

    fun <T : Any> getDependency(key: Class<T>): T? = get(key)

    /** Drops the entry only while it is still this value (another may have replaced it). */
    fun unregister(key: Class<*>, value: Any) {
        if (entries[key] === value) entries.remove(key)
    }

    fun clear() {
        entries.clear()
    }
}
