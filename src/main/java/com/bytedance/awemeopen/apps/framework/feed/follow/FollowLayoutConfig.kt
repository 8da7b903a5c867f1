package com.bytedance.awemeopen.apps.framework.feed.follow

import android.view.Gravity

/**
 * Defines the layout gravity used by the follow feed.
 */
object FollowLayoutConfig {
    /**
     * Returns Gravity.CENTER, which centers both horizontally and vertically.
     */
    fun getCenterGravity(): Int = Gravity.CENTER
}
