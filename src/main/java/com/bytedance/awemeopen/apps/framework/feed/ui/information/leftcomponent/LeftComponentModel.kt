/*
 * Holds four observable streams for the left component: the card list, a selected index, a dot
 * index and a visibility flag, each with a publish and observe pair. The view reads only the card
 * list and writes only the selected index, which it publishes when a page is tapped.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.leftcomponent

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel
import com.bytedance.awemeopen.bizmodels.feed.FeedCard

class LeftComponentModel : ElementModel() {
    private val hostExpandsBus = ObservableData<List<FeedCard>>()
    private val selectBus = ObservableData<Int>()
    private val dotBus = ObservableData<Int>()
    private val visibilityBus = ObservableData<Boolean>()
    /**
     * A plain flag with no stream behind it, so changing it notifies no observer.
     */
    var enabled: Boolean = false

    fun publishVisibility(visibility: Boolean) {
        visibilityBus.value = visibility
    }

    fun observeVisibility(observer: Observer<Boolean>) {
        visibilityBus.observe(observer)
    }

    fun publishHostExpands(hostExpands: List<FeedCard>) {
        hostExpandsBus.value = hostExpands
    }

    fun observeHostExpands(observer: Observer<List<FeedCard>>) {
        hostExpandsBus.observe(observer)
    }

    fun publishSelectedIndex(position: Int) {
        selectBus.value = position
    }

    fun observeSelectedIndex(observer: Observer<Int>) {
        selectBus.observe(observer)
    }

    fun publishDot(position: Int) {
        dotBus.value = position
    }

    fun observeDot(observer: Observer<Int>) {
        dotBus.observe(observer)
    }
}
