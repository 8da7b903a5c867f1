/*
 * Holds the observable state shared by the collect presenter and its view: a signal-only collect
 * event, the collect count, the collected flag and a show-login flag. The presenter writes through
 * the setters and the view subscribes through the observe methods, and each pair wraps one private
 * ObservableData.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class CollectEventHub : ElementModel() {
    private val collectEvent = ObservableData<Unit>()

    /**
     * Carries no value. The presenter fires it after an add or remove succeeds for its bound item,
     * so observers react to the change itself.
     */
    fun notifyCollectEvent() = collectEvent.setValue(Unit)

    fun observeCollectEvent(observer: Observer<Unit>) {
        collectEvent.observe(observer)
    }

    private val collectCount = ObservableData<Long>()
    fun setCollectCount(count: Long) {
        collectCount.setValue(count)
    }

    fun observeCollectCount(observer: Observer<Long>) {
        collectCount.observe(observer)
    }

    private val collected = ObservableData<Boolean>()

    fun setCollected(value: Boolean) {
        collected.setValue(value)
    }

    fun observeCollected(observer: Observer<Boolean>) {
        collected.observe(observer)
    }

    /**
     * Mirrors the isShowLogin argument of the presenter's refreshCollectState. It is false on bind
     * and true after a tap result or a service callback.
     */
    private val showLogin = ObservableData<Boolean>()
    fun setShowLogin(value: Boolean){
        showLogin.setValue(value)
    }

    fun observeShowLogin(observer: Observer<Boolean>){
        showLogin.observe(observer)
    }
}
