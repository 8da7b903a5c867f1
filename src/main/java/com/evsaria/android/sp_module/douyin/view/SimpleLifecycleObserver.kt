/*
 * Turns each lifecycle event, from ON_CREATE to ON_DESTROY, into an empty open method, so a
 * subclass only overrides the events it handles.
 */
package com.evsaria.android.sp_module.douyin.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/** A lifecycle observer whose callbacks take no owner; subclasses override the ones they need. */
open class SimpleLifecycleObserver : LifecycleObserver {
    /**
     * The lifecycle library calls these methods once the observer is added to a Lifecycle. None of
     * them takes the LifecycleOwner argument that the annotation also allows.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {}
}
