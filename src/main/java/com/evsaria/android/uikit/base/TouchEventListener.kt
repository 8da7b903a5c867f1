package com.evsaria.android.uikit.base

import android.view.MotionEvent
import android.view.ViewGroup

/** Offered each touch of a container before its children; true takes the touch. */
interface TouchEventListener {
    fun onInterceptTouchEvent(parent: ViewGroup, event: MotionEvent): Boolean
}
