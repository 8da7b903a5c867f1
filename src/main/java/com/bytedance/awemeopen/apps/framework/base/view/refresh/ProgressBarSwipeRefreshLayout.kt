package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * The series feed's pull-to-refresh (SwipeRefreshLayout's own progress circle). isDragging is true
 * between the first downward move of a pull and the finger lifting.
 */
open class ProgressBarSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DoubleBallSwipeRefreshLayout(context, attrs) {

    @JvmField
    protected var isDragging = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        isDragging = dragging
        return handled
    }
}
