package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R

/**
 * Covers a series episode that may not be shown in the feed (displayForbidden): a dark page that
 * points the viewer at the recommended series instead of playing the episode.
 */
class RecommendPageView(context: Context) : FrameLayout(context) {

    init {
        setBackgroundColor(Color.BLACK)
        addView(TextView(context).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = context.getString(R.string.aos_series_for_you_recommend).replace("%s", "")
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
