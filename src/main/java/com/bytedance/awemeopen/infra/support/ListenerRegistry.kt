/*
 * Keeps listeners without duplicates in a copy-on-write list. forEach walks a snapshot, so
 * listeners added or removed during a callback do not affect the current pass.
 */
package com.bytedance.awemeopen.infra.support

import java.util.concurrent.CopyOnWriteArrayList

class ListenerRegistry<T> {

    private val listeners: CopyOnWriteArrayList<T> by lazy { CopyOnWriteArrayList<T>() }

    fun add(listener: T) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun remove(listener: T) {
        listeners.remove(listener)
    }

    fun forEach(fn: (T) -> Unit) {
        for (value in listeners) {
            fn.invoke(value)
        }
    }
}
