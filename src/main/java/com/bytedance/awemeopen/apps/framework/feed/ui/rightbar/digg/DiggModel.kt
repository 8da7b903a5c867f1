/*
 * Holds the like button's state as three observable values: liked flag, like count and selected
 * flag. Each value has a setter for writers and an observe method for the renderer, and both go
 * through the same ObservableData, so every set reaches the observers registered on that value.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.digg

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class DiggModel : ElementModel() {

    /**
     * Feeds observeDigged. DiggElement2 starts an animation for each value delivered here.
     */
    private val diggedState = ObservableData<Boolean>()

    private val diggCountState = ObservableData<Long>()

    private val selectedState = ObservableData<Boolean>()

    fun setDigged(digged : Boolean) {
        diggedState.setValue(digged)
    }

    fun observeDigged(observer: Observer<Boolean>) {
        diggedState.observe(observer)
    }

    fun setDiggCount(count : Long) {
        diggCountState.setValue(count)
    }

    fun observeDiggCount(observer: Observer<Long>) {
        diggCountState.observe(observer)
    }

    fun setSelected(selected : Boolean) {
        selectedState.setValue(selected)
    }

    fun observeSelected(observer : Observer<Boolean>) {
        selectedState.observe(observer)
    }
}
