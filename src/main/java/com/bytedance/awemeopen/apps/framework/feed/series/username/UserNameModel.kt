/*
 * Element model holding the title and a placeholder string as observable signals; setUserName
 * pushes a new title to observers registered with observeUserName, while placeholderSignal has no
 * setter here.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.username

import androidx.lifecycle.Observer
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.ObservableData
import com.bytedance.awemeopen.apps.framework.feed.slide.framework.element.ElementModel

class UserNameModel : ElementModel() {
    private val userNameSignal: ObservableData<String> = ObservableData()
    private val placeholderSignal: ObservableData<String> = ObservableData()

    fun setUserName(userName: String) { userNameSignal.setValue(userName) }

    fun observeUserName(observer: Observer<String>) = userNameSignal.observe(observer)

    fun observePlaceholder(observer: Observer<String>) = placeholderSignal.observe(observer)


}
