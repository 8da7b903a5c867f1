package com.evsaria.android.uikit.base.slide

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/** The slide-back frame of a page: the page below shows its content view while this one slides. */
open class CustomSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SlideLayout(context, attrs, defStyleAttr) {

    /** Whether a drag may start anywhere on the page rather than at its left edge only. */
    var isFullScreenDragEnabled = false
        private set

    fun setEnableFullScreenDrag(enable: Boolean) {
        isFullScreenDragEnabled = enable
    }

    override fun extractViewFromActivity(activity: Activity): View? =
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    /** True once the page's content (the child over the preview) was slid past half the width. */
    override fun shouldFinish(): Boolean {
        val content = getChildAt(1) ?: return false
        return width > 0 && content.translationX > width / 2f
    }
}
