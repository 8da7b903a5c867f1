/*
 * Applies a visibility value to a wrapped view and reports each new value to a single listener.
 * Only changes made through setVisibility are reported.
 */
package com.bytedance.awemeopen.apps.framework.comment.widget.view

import android.view.View

class VisibilityWatcher(private val watchedView: View) {

    interface VisibilityListener {
        /**
         * 通知最新的可见性
         * @param visibility the visibility of [VisibilityWatcher.watchedView]
         */
        fun onVisibilityChanged(visibility: Int)
    }

    private var listener: VisibilityListener? = null
    /**
     * Replaces any previous listener.
     */
    fun setListener(listener: VisibilityListener) {
        this.listener = listener
    }

    /**
     * 设置watchedView的可见性，并通知listener
     * @param visibility the visibility of [VisibilityWatcher.watchedView]
     */
    fun setVisibility(visibility: Int) {
        watchedView.visibility = visibility
        // The listener is called on every call, even when the value is unchanged, and always after
        // the view has been updated.
        listener?.onVisibilityChanged(visibility)
    }

}
