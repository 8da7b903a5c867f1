/*
 * Builds the text shown for a video in a mix: the current episode label, then a separator, then
 * the video description, with the separator bar drawn in its own colour. Without an episode
 * number, only the description is returned, and with an empty description, only the label.
 */
package com.bytedance.awemeopen.apps.framework.feed.mix

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

fun Aweme.getDescWithMixEpisode(): CharSequence {
    val index =
        getMixInfo()?.statis?.currentEpisode
    if (index == null) {
        return getDesc()
    }
    if (getDesc().isNullOrEmpty()) {
        return ApplicationHolder.application.resources.getString(
            R.string.aos_mix_current_episode_index,
            index
        )
    }
    val str = ApplicationHolder.application.resources.getString(
        R.string.aos_mix_current_episode_index,
        index
    )
    val result = SpannableStringBuilder(str)
    result.append(" | ")
    val color =
        ForegroundColorSpan(
            ApplicationHolder.application.resources.getColor(R.color.aos_const_text_inverse4)
        )
    // Index str.length is the space and str.length + 1 is the bar, so this range colours only the
    // "|" of " | ". For example, a 4-char label puts the bar at index 5.
    result.setSpan(color, str.length + 1, str.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    result.append(getDesc())
    return result
}
