package com.evsaria.android.uikit.base

import android.view.MotionEvent
import android.view.ViewGroup

/**
 * Offered each touch of a container before its children; true takes the touch. Parts of a feed
 * cell may also take the container's own touches, double taps and long presses, and hear the
 * page's lifecycle.
 */
interface TouchEventListener : PageLifecycleListener {
    fun onInterceptTouchEvent(parent: ViewGroup, event: MotionEvent): Boolean = shouldInterceptTouch()

    fun shouldInterceptTouch(): Boolean = false

    fun onTouchEvent(parent: ViewGroup?, event: MotionEvent?): Boolean = false

    fun onDoubleTap(parent: ViewGroup?, event: MotionEvent?): Boolean = false

    fun onLongPress(): Boolean = false
}
