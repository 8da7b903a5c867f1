/*
 * Function object that reads the expanded story height dimension, as whole pixels, from the
 * context's resources on each call.
 */
package com.evsaria.superb.feedui.util

import android.content.Context
import com.evsaria.superb.feedui.R

class StoryExpandHeightLambda(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.feedui_users_update_parent_story_expand_height)
    }
}
