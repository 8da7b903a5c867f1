/*
 * Frame layout that tells an optional listener about each incoming touch event, then dispatches it
 * as usual.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class GestureFrameLayout(context: Context, attributeSet: AttributeSet):FrameLayout(context,attributeSet) {
    var gestureCallback:GestureCallback? = null
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before child dispatch and cannot consume the event.
        gestureCallback?.onTouch()
        return super.dispatchTouchEvent(ev)
    }

    interface GestureCallback{
        fun onTouch()
    }
}
