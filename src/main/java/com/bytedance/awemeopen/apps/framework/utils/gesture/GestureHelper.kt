/*
 * Wraps the series light pages' callbacks in a LongPressTouchListener, dropping any call whose
 * view or events are null, so the non-null methods below never receive one.
 */
package com.bytedance.awemeopen.apps.framework.utils.gesture

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.bytedance.awemeopen.apps.framework.utils.touch.LongPressTouchListener

/** Touch callbacks of the series light pages; create() turns them into a touch listener. */
interface GestureHelper {
    fun onTouch(v: View, ev: MotionEvent)
    /**
     * Called on a second tap within the double-tap timeout, with the first tap's down and up
     * events and the second tap's down event.
     */
    fun onScroll(view: View, down: MotionEvent, last: MotionEvent, ev: MotionEvent)

    companion object {
        fun create(context: Context, handler: Handler, callback: GestureHelper): View.OnTouchListener =
            LongPressTouchListener(context, handler,
                { v, ev -> if (v != null && ev != null) callback.onTouch(v, ev) },
                { v, down, last, ev -> if (v != null && down != null && last != null && ev != null) callback.onScroll(v, down, last, ev) })
    }
}
