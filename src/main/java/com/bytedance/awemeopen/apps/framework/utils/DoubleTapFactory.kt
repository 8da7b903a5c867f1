/*
 * Creates a DoubleTapListener touch listener and defines the callbacks it reports to.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.view.MotionEvent
import android.view.View

object DoubleTapFactory {
    fun createTouchListener(
        context: Context,
        handler: WeakHandler2,
        listener: TapListener
    ): View.OnTouchListener {
        return DoubleTapListener(listener, handler, context)
    }

    interface TapListener {
        fun onTouchEvent(view: View, event: MotionEvent)

        /**
         * Receives the previous down, the previous up and the new down that completed the double
         * tap.
         */
        fun onDoubleTap(
            view: View,
            firstEvent: MotionEvent?,
            secondEvent: MotionEvent?,
            thirdEvent: MotionEvent
        )
    }
}
