package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/** Taps on the mix bar; MixBottomBarElement observes them to open the mix or topic. */
class MixBottomBarEvents : ElementEvent() {

    private val clicks = ObservableData<Unit>()

    fun onMixBarClick() {
        clicks.setValue(Unit)
    }

    fun observeClick(observer: Observer<Unit>) {
        clicks.observe(observer)
    }
}
