/*
 * Base renderer that inflates an element's view under a parent, holding the event and model it was
 * built with.
 */
package com.bytedance.awemeopen.apps.framework.feed.slide.framework.element

import android.content.Context
import android.view.View
import android.view.ViewGroup

abstract class ElementRenderer<out E : ElementEvent, out M : ElementModel>(
    val context: Context,
    val event: E,
    val model: M
) {

    /**
     * Unset until attach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
        private set

    fun attach(parentView: ViewGroup) {
        rootView = createView(parentView)
        onViewCreated()
    }

    protected abstract fun createView(parentView: ViewGroup): View

    protected abstract fun onViewCreated()

}
