/*
 * Lets a custom view be both a lifecycle observer and its own LifecycleOwner, so other components
 * can observe the view's lifecycle directly. An implementer supplies a LifecycleRegistry and
 * reports it as its Lifecycle. Its annotated callbacks receive the host's events once the view is
 * registered as an observer. LifecycleHelper holds the shared bodies, and each one forwards the
 * matching event into the view's registry. Events therefore reach the registry in the order the
 * host emits them.
 */
package com.bytedance.awemeopen.apps.framework.feed.layout.base

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent

interface ILifeCycleView : LifecycleObserver, LifecycleOwner {

    /**
     * Holds the state reported to anything observing the view; every LifecycleHelper method writes
     * its event here.
     */
    val lifecycleRegistry: LifecycleRegistry

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate()

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart()

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume()

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause()

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop()

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy()

    /**
     * Static helpers, so Kotlin and Java implementers reuse one forwarding body per event instead
     * of each writing its own.
     */
    object LifecycleHelper {

        @JvmStatic
        fun getLifecycle(view: ILifeCycleView): Lifecycle {
            return view.lifecycleRegistry
        }

        @CallSuper
        @JvmStatic
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate(view: ILifeCycleView) {
            // handleLifecycleEvent moves the registry to the state after the event (ON_CREATE
            // takes INITIALIZED to CREATED) and notifies the view's own observers.
            view.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }

        @CallSuper
        @JvmStatic
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart(view: ILifeCycleView) {
            view.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        }

        @CallSuper
        @JvmStatic
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume(view: ILifeCycleView) {
            view.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }

        @CallSuper
        @JvmStatic
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause(view: ILifeCycleView) {
            view.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        }

        @CallSuper
        @JvmStatic
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop(view: ILifeCycleView) {
            view.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }

        @CallSuper
        @JvmStatic
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy(view: ILifeCycleView) {
            view.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
}
