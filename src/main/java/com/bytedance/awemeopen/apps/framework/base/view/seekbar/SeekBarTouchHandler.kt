/*
 * Routes touches to the seek bar only for gestures that begin inside the manager's hitRect. A down
 * inside the rect latches pressed. Every later move, pointer change, up or cancel of that gesture
 * is then forwarded through dispatchTouchEvent, even if it leaves the rect. An up or cancel clears
 * the latch. Actions not listed leave the result false.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.view.MotionEvent

class SeekBarTouchHandler(private val manager: SeekBarTouchManager) {

        private var pressed = false

        fun onTouchEvent(event: MotionEvent): Boolean {
            // NaN coordinates or a hidden seek bar reject the event before pressed is touched.
            if (event.x.isNaN() || event.y.isNaN() || !manager.isSeekBarShown()) {
                return false
            }
            var ret: Boolean = false
            val x = event.x.toInt()
            val rawX = event.rawX.toInt()
            val y = event.y.toInt()
            val showHitTest =
                manager.hitRect.contains(x, y)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    pressed = showHitTest
                    ret = pressed
                }

                MotionEvent.ACTION_MOVE -> {
                    ret = pressed
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    ret = pressed
                    pressed = false
                }

                MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                    ret = pressed
                }
            }
            if (ret) {
                ret = manager.getView().dispatchTouchEvent(event)
                // an active touch delegate always consumes the event
                if (manager.hasTouchDelegate()) {
                    ret = true
                }
            }

            return ret
        }



}
