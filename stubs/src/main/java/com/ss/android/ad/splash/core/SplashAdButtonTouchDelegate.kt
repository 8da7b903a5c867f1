// Stand-in for the in-house splash ad SDK's widened button touch (com.ss.android.ad.splash.core.SplashAdButtonTouchDelegate):
// set on a parent, it takes a tap that starts and ends within the button grown by the extra margins (left, top, right, bottom in px).
package com.ss.android.ad.splash.core

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

abstract class SplashAdButtonTouchDelegate(private val button: View, private val extra: Rect) : View.OnTouchListener {
    private var downInside = false

    /** A tap at (x, y) of the parent landed on the widened button. */
    abstract fun onClick(x: Float, y: Float)

    private fun isInside(parent: View, x: Float, y: Float): Boolean {
        val parentPos = IntArray(2)
        val buttonPos = IntArray(2)
        parent.getLocationOnScreen(parentPos)
        button.getLocationOnScreen(buttonPos)
        val left = buttonPos[0] - parentPos[0] - extra.left
        val top = buttonPos[1] - parentPos[1] - extra.top
        val right = buttonPos[0] - parentPos[0] + button.width + extra.right
        val bottom = buttonPos[1] - parentPos[1] + button.height + extra.bottom
        return button.visibility == View.VISIBLE && x >= left && x < right && y >= top && y < bottom
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downInside = isInside(v, event.x, event.y)
            MotionEvent.ACTION_UP -> {
                if (downInside && isInside(v, event.x, event.y)) {
                    downInside = false
                    onClick(event.x, event.y)
                    return true
                }
                downInside = false
            }
            MotionEvent.ACTION_CANCEL -> downInside = false
        }
        return downInside
    }
}
