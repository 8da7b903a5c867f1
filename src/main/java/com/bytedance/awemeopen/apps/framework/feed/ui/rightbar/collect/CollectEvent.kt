package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.collect

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/**
 * The collect button's click, passed from CollectElementView to CollectPresenter. It carries no
 * payload: each click is one Unit value.
 */
class CollectEvent : ElementEvent() {
    private val clickEvent = ObservableData<Unit>()

    fun onCollectClick() {
        clickEvent.setValue(Unit)
    }

    fun observe(observer: Observer<Unit>) {
        clickEvent.observe(observer)
    }
}
