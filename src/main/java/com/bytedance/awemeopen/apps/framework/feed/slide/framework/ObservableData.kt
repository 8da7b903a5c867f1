/*
 * Holds one nullable value and synchronously pushes every assignment to all registered observers.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework

import androidx.lifecycle.Observer

class ObservableData<T> {

    private var version = 0

    private val observers = arrayListOf<Observer<in T>>()

    var value: T? = null
        /**
         * JvmName avoids a JVM signature clash with the explicit getValue and setValue below.
         */
        @JvmName("currentValue")
        get
        @JvmName("putValue")
        set(value) {
            // Any assignment, even null, marks the value as set for replay.
            version++
            field = value
            observers.forEach { it.onChanged(field) }
        }

    fun observe(observer: Observer<in T>) {
        // Replay the current value to late observers once a value has been set
        if (version != 0) {
            observer.onChanged(value)
        }
        observers.add(observer)
    }

    fun setValue(value: T?) {
        this.value = value
    }

    fun getValue(): T? = value

}
