/*
 * Chooses the feed's vertical offset in pixels: legacy UI gets a fixed 10dp only on a tall screen
 * with the keyboard hidden, else 0; other UI keeps the offset passed in.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder
import kotlin.math.roundToInt

object FeedOffsetHelper {

    // 10dp
    private val DEFAULT_OFFSET_PX =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * The 10dp is converted with system display density, e.g. 30px at density 3.
     */
    fun resolveOffset(activity: Activity, isLegacyUI: Boolean, currentOffset: Int): Int {
        return if (isLegacyUI) {
            val isTallScreen = ScreenUtils2.isTallScreen(ApplicationHolder.application)
            val isVisible = ScreenUtils2.isKeyboardVisible(activity)
            if (isTallScreen && !isVisible) {
                DEFAULT_OFFSET_PX
            } else 0
        } else {
            currentOffset
        }
    }
}
