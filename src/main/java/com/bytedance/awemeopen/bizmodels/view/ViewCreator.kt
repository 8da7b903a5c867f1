/*
 * Contract for a component that builds its View inside a container tied to a LifecycleOwner and
 * then receives show, hide, message, title, refresh and error callbacks.
 */
package com.bytedance.awemeopen.bizmodels.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

interface ViewCreator {

    fun createView(container: ViewGroup, lifecycleOwner: LifecycleOwner): View

    fun onShow()

    fun onHide()

    fun onMessage(message: String)

    /**
     * count is nullable, so implementations must handle a missing count.
     */
    fun onMessageWithCount(message: String, count: Int?)

    fun onTitleChanged(title: String)

    fun onRefresh()

    fun onError(message: String)
}
