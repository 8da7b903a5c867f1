/*
 * Carries two FeedCard streams out of the left component. selectItem publishes the card shown
 * after a swipe or refresh, and clickItem publishes a tapped card. Listeners register for each
 * stream separately.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent
import com.bytedance.awemeopen.bizmodels.feed.FeedCard

class LeftComponentEvent : ElementEvent() {
    private val clickBus = ObservableData<FeedCard>()
    private val selectBus = ObservableData<FeedCard>()

    fun selectItem(hostExpand: FeedCard) {
        selectBus.value = hostExpand
    }

    fun observeSelect(observer: Observer<FeedCard>) {
        selectBus.observe(observer)
    }

    fun clickItem(hostExpand: FeedCard) {
        clickBus.value = hostExpand
    }

    fun observeClick(observer: Observer<FeedCard>) {
        clickBus.observe(observer)
    }
}
