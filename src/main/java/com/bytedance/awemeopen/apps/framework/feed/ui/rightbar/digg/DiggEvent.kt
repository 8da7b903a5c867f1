package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/**
 * Events of the like button: its views report a tap (triggerClick / onClick), and DiggElement
 * observes taps to toggle the like.
 */
class DiggEvent : ElementEvent() {

    private val clicks = ObservableData<Unit>()

    fun triggerClick() {
        clicks.setValue(Unit)
    }

    fun onClick() = triggerClick()

    fun observeClick(observer: Observer<Unit>) {
        clicks.observe(observer)
    }
}
