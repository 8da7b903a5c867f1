package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.share

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

/** The share count of the bound item; the share button's label observes it. */
class ShareModel : ElementModel() {

    private val shareCount = ObservableData<Long>()

    fun setShareCount(count: Long) {
        shareCount.setValue(count)
    }

    fun observeShareCount(observer: Observer<Long?>) {
        shareCount.observe(observer)
    }
}
