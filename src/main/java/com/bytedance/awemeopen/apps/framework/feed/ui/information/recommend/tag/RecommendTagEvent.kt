/*
 * Carries tap notifications for the recommendation tag. fire() writes Unit into an observable, and
 * anyone who registered through observe() is notified.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.recommend.tag

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class RecommendTagEvent : ElementEvent() {
    private val trigger: ObservableData<Unit> = ObservableData()

    fun fire() {
        trigger.value = Unit
    }

    fun observe(observer: Observer<Unit>) {
        trigger.observe(observer)
    }
}
