/*
 * Wraps a lifecycle observer that forwards events to onEvent only while active is true, so
 * registration can skip replayed states.
 */
package com.bytedance.awemeopen.infra.util

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

abstract class NonStickObserver {
    /**
     * addNonStickObserver sets this true after registration.
     */
    var active = false
    val observer: GenericLifecycleObserver = object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (active) {
                onEvent(source, event)
            }
        }
    }

    abstract fun onEvent(source: LifecycleOwner, event: Lifecycle.Event)
}
