/*
 * Carries expand and collapse signals from the view to DescElement, which observes both to report
 * unfold events. Each expand or collapse call pushes Unit into its own ObservableData.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.desc

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class DescEvents : ElementEvent() {

    private val collapseSignal = ObservableData<Unit>()
    private val expandSignal = ObservableData<Unit>()

    fun expand() {
        expandSignal.setValue(Unit)
    }

    fun observeExpand(observer: Observer<Unit>) {
        expandSignal.observe(observer)
    }

    fun collapse() {
        collapseSignal.setValue(Unit)
    }

    fun observeCollapse(observer: Observer<Unit>) {
        collapseSignal.observe(observer)
    }
}
