/*
 * Shows the series feed's empty state as one centred line of text.
 */
package com.bytedance.awemeopen.apps.framework.framework.viewpager

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.awemeopen.apps.framework.R

/** The series feed's empty state: the default empty-list text, centred. */
class StatusEmptyView(context: Context) : FrameLayout(context) {

    init {
        val text = TextView(context)
        text.setText(R.string.aos_cur_no_more_content)
        text.gravity = Gravity.CENTER
        // The text fills the whole frame, so its gravity centres it both ways.
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
