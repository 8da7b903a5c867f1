/*
 * Carries one payload-free signal: triggerAction writes Unit into a private holder, and
 * observeAction subscribes to that holder.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class CpsActionElement : ElementEvent() {

    private val actionTrigger = ObservableData<Unit>()
    fun triggerAction() {
        actionTrigger.value = Unit
    }

    fun observeAction(observer: Observer<Unit>) {
        actionTrigger.observe(observer)
    }
}
