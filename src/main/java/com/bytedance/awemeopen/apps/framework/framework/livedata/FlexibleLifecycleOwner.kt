/*
 * A LifecycleOwner that is STARTED only while an attached host lifecycle is at least STARTED (or
 * no host is attached) and activeCondition returns true, and CREATED otherwise. DESTROYED is
 * terminal. dispatchStart, dispatchStop and dispatchDestroy move the registry and pass the
 * caller's event code to every StateObserver. attachLifecycle feeds host events into these calls
 * with code 0, and other code can call them directly after what activeCondition reports has
 * changed. Observers are held in a list that is cleared on destroy.
 */
package com.bytedance.awemeopen.apps.framework.framework.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.awemeopen.infra.base.log.AoLog
import java.lang.ref.WeakReference
import java.util.ArrayList

class FlexibleLifecycleOwner(private val activeCondition: () -> Boolean) : LifecycleOwner {

    companion object {
        private const val TAG = "FlexibleLifecycleOwner"
    }

    private val registry = LifecycleRegistry(this)
    /**
     * Held weakly so this owner does not keep the host alive. A null or cleared reference is
     * treated as a started host.
     */
    private var lifecycleRef: WeakReference<Lifecycle>? = null
    private var lastEvent = 0
    private val observers: MutableList<StateObserver>

    init {
        // Starting at CREATED keeps anything bound to this owner inactive until dispatchStart
        // succeeds.
        registry.markState(Lifecycle.State.CREATED)
        lastEvent = -1
        observers = ArrayList()
    }

    @MainThread
    fun dispatchStart(event: Int) {
        // Once destroyed, every dispatch call does nothing.
        if (registry.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val lifecycle = lifecycleRef?.get()
        if (lifecycle == null || lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (activeCondition()) {
                // Prevents repeated notification: ON_START and ON_RESUME both call
                // dispatchStart(0), and only the first one changes state.
                if (registry.currentState != Lifecycle.State.STARTED) {
                    lastEvent = event
                    registry.markState(Lifecycle.State.STARTED)
                    observers.forEach { it.onStart(event) }
                }
            }
        }
    }

    @MainThread
    fun dispatchStop(event: Int) {
        if (registry.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val lifecycle = lifecycleRef?.get()
        // During ON_PAUSE the host is still STARTED, so pausing stops this owner only if
        // activeCondition is false. ON_STOP leaves the host at CREATED, which always stops it.
        if ((lifecycle != null && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                || !activeCondition()
        ) {
            if (registry.currentState != Lifecycle.State.CREATED) {
                lastEvent = event
                registry.markState(Lifecycle.State.CREATED)
                observers.forEach { it.onStop(event) }
            }
        }
    }

    @MainThread
    fun dispatchDestroy(event: Int) {
        if (registry.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // Destroy ignores the host state and the condition.
        lastEvent = event
        registry.markState(Lifecycle.State.DESTROYED)
        observers.forEach { it.onDestroy(event) }
        // Cleared so observers are not retained after destruction. addStateObserver then rejects
        // new ones.
        observers.clear()
    }

    @MainThread
    fun attachLifecycle(realLifecycle: Lifecycle) {
        if (lifecycleRef != null) AoLog.fatal(TAG, "mAttachLifecycleRef is not null.")
        lifecycleRef = WeakReference(realLifecycle)
        // ON_CREATE and ON_ANY are ignored. Every forwarded call uses event code 0.
        realLifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                        dispatchStart(0)
                    }
                    Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                        dispatchStop(0)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        dispatchDestroy(0)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    @MainThread
    fun addStateObserver(observer: StateObserver) {
        if (registry.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        observers.add(observer)
    }

    override fun getLifecycle(): LifecycleRegistry = registry

    /**
     * Each callback receives the event code given to the matching dispatch method.
     */
    interface StateObserver {

        fun onStart(event: Int)

        fun onStop(event: Int)

        fun onDestroy(event: Int)
    }

}
