/*
 * Declares one hook that takes a MotionEvent and returns a Boolean.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.view.MotionEvent

interface TouchInterceptor {
    fun interceptTouchEvent(event: MotionEvent): Boolean
}
