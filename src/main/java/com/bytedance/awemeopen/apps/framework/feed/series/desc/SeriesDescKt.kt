/*
 * Builds an episode's description line. It is either the formatted current-episode label alone, or
 * that label followed by a colored " | " separator and the intro.
 */
package com.bytedance.awemeopen.apps.framework.feed.series.desc

import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.domain.series.Episode
import com.bytedance.awemeopen.infra.base.application.ApplicationHolder

fun Episode.getDescWithSeriesEpisode(): CharSequence {
    // A null or empty intro returns a plain String with no spans.
    return if (this.intro.isNullOrEmpty()) {
        ApplicationHolder.application.resources.getString(R.string.aos_series_current_episode,
            this.seq)
    } else {
        val secondRow = ApplicationHolder.application.resources.getString(
            R.string.aos_series_current_episode, this.seq)
        SpannableStringBuilder(secondRow).apply {
            append(" | ")
            // The span covers only the pipe. For a label of length 4, " | " fills indexes 4 to 6,
            // and [5, 6) selects '|'. The span is set before the intro is appended, and
            // EXCLUSIVE_EXCLUSIVE keeps the later text out of it.
            setSpan(ForegroundColorSpan(
                ApplicationHolder.application.resources.getColor(R.color.series_des_separator)),
                secondRow.length + 1, secondRow.length + 2, SPAN_EXCLUSIVE_EXCLUSIVE)
            append(this@getDescWithSeriesEpisode.intro)
        }
    }
}
