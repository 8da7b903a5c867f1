/*
 * Lets a parent view hand touch events to an installed seek-bar handler. Both helpers pass the
 * event straight to it and return false while no handler is set.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.view.MotionEvent

interface TouchDelegateHost {
    var seekBarTouchDelegate: SeekBarTouchHandler?

    object TouchDelegateHelper {
        @JvmStatic
        fun dispatchTouchEvent(host: TouchDelegateHost, ev: MotionEvent): Boolean {
            return host.seekBarTouchDelegate?.onTouchEvent(ev) ?: false
        }

        // Returns the handler's result as the intercept decision, so a consumed event is also
        // intercepted.
        @JvmStatic
        fun interceptTouchEvent(host: TouchDelegateHost, ev: MotionEvent): Boolean {
            return host.seekBarTouchDelegate?.onTouchEvent(ev) ?: false
        }
    }
}
