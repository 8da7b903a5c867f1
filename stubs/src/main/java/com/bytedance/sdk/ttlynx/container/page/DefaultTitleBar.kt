// Stand-in for the TTLynx SDK (com.bytedance.sdk.ttlynx.container.page.DefaultTitleBar): a plain title bar: a back
// button at the start, the title in the middle and a "more" button at the end.
package com.bytedance.sdk.ttlynx.container.page

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

class DefaultTitleBar(context: Context) : TitleBar(context) {
    private val backBtn = TextView(context).apply {
        text = "<"
        gravity = Gravity.CENTER
    }
    private val titleText = TextView(context).apply {
        gravity = Gravity.CENTER
        maxLines = 1
    }
    private val moreBtn = TextView(context).apply {
        text = "..."
        gravity = Gravity.CENTER
    }

    init {
        val height = (44 * resources.displayMetrics.density).toInt()
        addView(backBtn, LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER))
        addView(moreBtn, LayoutParams(height, height, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    override fun getBackBtn(): View = backBtn

    override fun getRightMoreBtn(): View = moreBtn

    override fun getTitleTextView(): TextView = titleText
}
