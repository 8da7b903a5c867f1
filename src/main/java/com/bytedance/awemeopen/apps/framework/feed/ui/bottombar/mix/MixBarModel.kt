/*
 * Holds the mix bar's title, subtitle and icon list in three ObservableData holders. Each setter
 * pushes a value to observers registered through the matching observe method, and MixBarElement
 * binds those values to its views.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.bottombar.mix

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class MixBarModel : ElementModel() {
    private val titleData = ObservableData<String>()
    private val subtitleData = ObservableData<String>()
    private val iconsData = ObservableData<List<String>>()

    fun setTitle(name: String) {
        titleData.value = name
    }

    fun observeTitle(observer: Observer<String>) {
        titleData.observe(observer)
    }

    fun setSubtitle(name: String) {
        subtitleData.value = name
    }

    fun observeSubtitle(observer: Observer<String>) {
        subtitleData.observe(observer)
    }

    /**
     * Accepts null, which MixBarElement treats like an empty list and shows the bundled icon.
     */
    fun setIcons(icons: List<String>?) {
        iconsData.value = icons
    }

    fun observeIcons(observer: Observer<List<String>>) {
        iconsData.observe(observer)
    }
}
