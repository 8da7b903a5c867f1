/*
 * A FrameLayout that offers every touch event to longPressFastSpeedListener before its children;
 * when the listener returns true, the event is consumed and skips normal dispatch to the children.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class VideoViewHolderRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var longPressFastSpeedListener: View.OnTouchListener? = null

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (longPressFastSpeedListener != null && longPressFastSpeedListener?.onTouch(
                this,
                ev
            ) == true
        ) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

}
