package com.bytedance.awemeopen.apps.framework.feed.ui.information.username

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

/** Taps on the author name; UserNameFeedElement observes them to open the author page. */
class UserNameEvent : ElementEvent() {

    private val userNameClicks = ObservableData<Unit>()

    fun clickUserName() {
        userNameClicks.setValue(Unit)
    }

    fun observeUserNameClick(observer: Observer<Unit>) {
        userNameClicks.observe(observer)
    }
}
