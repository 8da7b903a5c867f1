package com.bytedance.awemeopen.apps.framework.feed.desc

import android.content.Context
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.bizmodels.feed.video.TextExtraStruct

/**
 * Description related helper.
 */
object DescriptionHelper {
    /**
     * Get desc text which will be displayed for "Show full description".
     */
    fun getShowFullDescText(context: Context): String =
        context.getString(R.string.aos_video_show_full_desc)

    /**
     * The max lines that will be displayed when description text is shorted.
     */
    fun getMaxDescLines(): Int = MAX_COLLAPSED_DESC_LINES

    /**
     * Makes hashtags clickable and enhanced when every extra is present, then binds the extras.
     */
    fun bindHashTags(hashtags: List<TextExtraStruct?>?, descView: MentionTextView) {
        // An empty list also passes. Otherwise the flags are left as they were, and the extras are
        // still bound.
        if (null != hashtags && hashtags.all { null != it}) {
            descView.setIsHashTagClickable(true)
            descView.setIsHashTagEnhance(true)
        }
        descView.setTextExtras(hashtags, DefaultMentionCallback)
    }

}

/**
 * Maximum lines shown while the description is collapsed.
 */
private const val MAX_COLLAPSED_DESC_LINES = 4
