package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/**
 * Events of the share button: its view reports a tap, and ShareElement observes taps to open the
 * share panel.
 */
class ShareEvent : ElementEvent() {

    private val shareClicks = ObservableData<Unit>()

    fun onClick() {
        shareClicks.setValue(Unit)
    }

    fun observeShareClick(observer: Observer<Unit?>) {
        shareClicks.observe(observer)
    }
}
