/*
 * Turns a TouchCallback into a LongPressTouchListener by passing in its two methods.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.bytedance.awemeopen.apps.framework.utils.touch.LongPressTouchListener

/** The feed gesture presenter's touch listener (see LongPressTouchListener). */
object GestureTouchHelper {

    interface TouchCallback {
        fun onScroll(view: View?, scrollOffset: MotionEvent?, totalOffset: MotionEvent?, trans: MotionEvent?)
        fun onTouchEvent(view: View?, event: MotionEvent?)
    }

    /**
     * Each call builds a new listener. The bound method references keep the callback alive for as
     * long as the listener lives.
     */
    @JvmStatic
    fun createTouchListener(context: Context, handler: Handler, callback: TouchCallback): View.OnTouchListener =
        LongPressTouchListener(context, handler, callback::onTouchEvent, callback::onScroll)
}
