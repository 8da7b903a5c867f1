/*
 * Element event holding one Unit signal; observeUnit registers observers on it, and nothing in
 * this class emits to it.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementEvent

class UserNameEvent : ElementEvent() {

    private val signal: ObservableData<Unit> = ObservableData()

    fun observeUnit(observer: Observer<Unit>) = signal.observe(observer)
}
