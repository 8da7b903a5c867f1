// Stand-in for the Rifle hybrid-container SDK (container.RifleTitleBar): the container's title bar: back, close-all, title, report, share, more and a custom right slot.
package com.bytedance.ies.android.rifle.container

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class RifleTitleBar(context: Context) {
    val titleBarRoot: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44 * context.resources.displayMetrics.density).toInt())
    }
    val backView: ImageView? = icon(context, "back")
    val closeAllView: ImageView? = icon(context, "close_all").apply { visibility = View.GONE }
    val titleView: TextView? = TextView(context).apply {
        tag = "title"
        setTextColor(Color.BLACK)
        textSize = 17f
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
    }
    val reportView: ImageView? = icon(context, "report").apply { visibility = View.GONE }
    val shareView: ImageView? = icon(context, "share").apply { visibility = View.GONE }
    val moreButtonView: ImageView? = icon(context, "more")
    val rightCustomLayout: FrameLayout = FrameLayout(context).apply { visibility = View.GONE }

    init {
        titleBarRoot.addView(backView)
        titleBarRoot.addView(closeAllView)
        titleBarRoot.addView(titleView)
        titleBarRoot.addView(rightCustomLayout)
        titleBarRoot.addView(reportView)
        titleBarRoot.addView(shareView)
        titleBarRoot.addView(moreButtonView)
    }

    private fun icon(context: Context, name: String): ImageView {
        val size = (44 * context.resources.displayMetrics.density).toInt()
        return ImageView(context).apply {
            tag = name
            scaleType = ImageView.ScaleType.CENTER
            layoutParams = LinearLayout.LayoutParams(size, size)
        }
    }

    fun setTitleBarBackgroundColor(color: Int) {
        titleBarRoot.setBackgroundColor(color)
    }

    /** Shows the custom right slot in place of the share, report and more buttons. */
    fun setRightBtnVisibility(customLayout: View) {
        customLayout.visibility = View.VISIBLE
        shareView?.visibility = View.GONE
        reportView?.visibility = View.GONE
        moreButtonView?.visibility = View.GONE
    }
}
