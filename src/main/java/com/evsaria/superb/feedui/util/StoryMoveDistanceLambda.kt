/*
 * Computes the horizontal inset that centres the expanded story: screen width minus expanded
 * width, halved with integer division. Example: 1080 and 600 give 240.
 */
package com.evsaria.superb.feedui.util

import android.content.Context
import com.bytedance.common.utility.UIUtils
import com.evsaria.superb.feedui.R

class StoryMoveDistanceLambda(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return (UIUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.feedui_users_update_parent_story_expand_width)) / 2
    }
}
