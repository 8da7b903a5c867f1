package com.evsaria.superb.feedui.view

import android.view.View
import android.view.ViewGroup

/** The tip over the feed that says personalised recommendation is off. */
class FeedPersonalizedViewManager(private val container: ViewGroup?) {
    fun setTipVisible(visible: Boolean) {
        container?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
