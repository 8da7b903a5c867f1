package com.bytedance.awemeopen.apps.framework.utils.touch

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View

/** Touch callbacks of the long-press presenter; create() turns them into a touch listener. */
interface TouchGestureCallback {
    fun onTouchEvent(view: View?, event: MotionEvent?)
    fun onGestureScroll(view: View?, e1: MotionEvent?, e2: MotionEvent?, offset: MotionEvent?)

    companion object {
        fun create(context: Context, handler: Handler, callback: TouchGestureCallback): View.OnTouchListener =
            LongPressTouchListener(context, handler, callback::onTouchEvent, callback::onGestureScroll)
    }
}
