package com.bytedance.awemeopen.apps.framework.feed.ui.information.music.title

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

/** The music title shown in the marquee and whether it scrolls. */
class MusicTitleModel : ElementModel() {

    private val text = ObservableData<String>()
    private val scrolling = ObservableData<Boolean>()

    fun setMusicTitle(title: String?) {
        text.setValue(title)
    }

    fun observeText(observer: Observer<String>) {
        text.observe(observer)
    }

    /** True while the element is started: the marquee scrolls only then. */
    fun setScrolling(scrolling: Boolean) {
        this.scrolling.setValue(scrolling)
    }

    fun observeScrolling(observer: Observer<Boolean>) {
        scrolling.observe(observer)
    }
}
