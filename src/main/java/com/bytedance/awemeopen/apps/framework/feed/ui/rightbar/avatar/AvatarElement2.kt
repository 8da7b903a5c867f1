/*
 * Publishes the avatar's lifecycle signals over five separate Unit channels: started, refresh,
 * stopped, end and destroy. Each notify method sets Unit on its own ObservableData, and the
 * matching add method registers an observer on that same channel, so observers of one signal never
 * receive another. Nothing here enforces an order among the signals; callers decide when each one
 * fires.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class AvatarElement2 : ElementEvent() {

    private val startedEvent = ObservableData<Unit>()
    private val refreshEvent = ObservableData<Unit>()
    private val stoppedEvent = ObservableData<Unit>()
    private val endEvent = ObservableData<Unit>()
    private val destroyEvent = ObservableData<Unit>()

    /**
     * Supplies the avatar's top Y position on demand; it must be assigned before its first read,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var avatarTopY: () -> Int

    fun addRefreshObserver(observer: Observer<Unit>) {
        refreshEvent.observe(observer)
    }

    fun notifyRefresh() {
        refreshEvent.setValue(Unit)
    }

    fun notifyStarted() {
        startedEvent.setValue(Unit)
    }

    fun addStartedObserver(observer: Observer<Unit>) {
        startedEvent.observe(observer)
    }

    fun notifyStopped() {
        stoppedEvent.setValue(Unit)
    }

    fun addStoppedObserver(observer: Observer<Unit>) {
        stoppedEvent.observe(observer)
    }

    fun notifyEnd() {
        endEvent.setValue(Unit)
    }

    fun addEndObserver(observer: Observer<Unit>) {
        endEvent.observe(observer)
    }

    fun notifyDestroy() {
        destroyEvent.setValue(Unit)
    }

    fun addDestroyObserver(observer: Observer<Unit>) {
        destroyEvent.observe(observer)
    }

}
