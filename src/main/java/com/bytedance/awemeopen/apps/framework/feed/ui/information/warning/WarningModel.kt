package com.bytedance.awemeopen.apps.framework.feed.ui.information.warning

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

/** The risk-warning text of the bound item; the warning view observes it. */
class WarningModel : ElementModel() {

    private val warningText = ObservableData<String>()

    fun setWarningText(text: String?) {
        warningText.setValue(text)
    }

    fun observeWarningText(observer: Observer<String>) {
        warningText.observe(observer)
    }
}
