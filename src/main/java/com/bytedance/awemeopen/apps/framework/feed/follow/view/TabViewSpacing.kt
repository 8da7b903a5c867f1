package com.bytedance.awemeopen.apps.framework.feed.follow.view

import android.view.View
import android.view.ViewGroup

/**
 * Margin helpers for tab and footer views: reads the start/end margins a view's layout params
 * give it (0 when they carry none) and sets a top margin.
 */
object TabViewSpacing {

    fun getStartSpacing(view: View): Int =
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

    fun getEndSpacing(view: View): Int =
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0

    fun setTopMargin(view: View, topMargin: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = topMargin
        view.layoutParams = params
    }
}
