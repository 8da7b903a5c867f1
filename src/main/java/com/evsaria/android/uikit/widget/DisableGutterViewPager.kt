package com.evsaria.android.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.bytedance.ies.uikit.viewpager.SSViewPager

/** A pager whose swipe between pages can be switched off (the pages stay selectable in code). */
open class DisableGutterViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SSViewPager(context, attrs) {

    private var swipeEnable = true

    fun setSwipeEnable(enable: Boolean) {
        swipeEnable = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeEnable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeEnable && super.onTouchEvent(ev)
}
