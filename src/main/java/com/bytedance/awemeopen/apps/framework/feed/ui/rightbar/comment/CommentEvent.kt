/*
 * Holds the comment element's enabled flag in an ObservableData, so the renderer can write it and
 * other code can subscribe to its changes.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.comment

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class CommentEvent: ElementEvent() {

    private val enabledState = ObservableData<Boolean>()

    fun setEnabled(enabled: Boolean) {
        enabledState.setValue(enabled)
    }

    fun observeEnabled(observer: Observer<Boolean>) {
        enabledState.observe(observer)
    }

}
