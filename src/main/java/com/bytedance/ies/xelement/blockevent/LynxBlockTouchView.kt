package com.bytedance.ies.xelement.blockevent

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.lynx.tasm.behavior.ui.view.AndroidView
import com.lynx.tasm.behavior.ui.view.UISimpleView

/**
 * this element is used to block event propagate for this view
 * event will never reach to the view below.
 */
class LynxBlockTouchView(context: Context) : UISimpleView<View?>(context) {

    override fun createView(context: Context?): View {
        // A null context throws here.
        return createTouchView(context!!)
    }

    protected fun createTouchView(context: Context): AndroidView {
        return TouchBlockingView(context)
    }

    class TouchBlockingView(context: Context) : AndroidView(context) {
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Consuming every touch keeps events from reaching views underneath.
            return true // Always consume touch events
        }
    }
}
