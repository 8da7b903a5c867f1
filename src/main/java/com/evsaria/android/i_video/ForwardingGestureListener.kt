/*
 * Wraps an optional SimpleOnGestureListener so that each gesture callback goes to that listener
 * when one is given, and to the default SimpleOnGestureListener behavior when it is null. A long
 * press is recorded only when there is no wrapped listener. The flag read by isLongPressed is set
 * in onLongPress and cleared in dispatchTouchEvent. When the wrapped listener is itself a
 * ForwardingGestureListener, dispatchTouchEvent hands the clearing to that listener and leaves
 * this object's flag alone.
 */
package com.evsaria.android.i_video

import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent

open class ForwardingGestureListener : GestureDetector.SimpleOnGestureListener {

    /**
     * A null value means there is no delegate, and every callback then falls back to super.
     */
    private var base: GestureDetector.SimpleOnGestureListener? = null
    /**
     * Set only in the no-delegate branch of onLongPress, and stays true until dispatchTouchEvent
     * clears it.
     */
    private var longPressed = false

    constructor() : super()

    constructor(base: GestureDetector.SimpleOnGestureListener?) : this() {
        this.base = base
    }

    public fun isLongPressed() = longPressed

    // Clears the long-press state, or lets a nested forwarding listener clear its own.
    open fun dispatchTouchEvent(event: MotionEvent) {

        if (base is ForwardingGestureListener) {
            (base as ForwardingGestureListener).dispatchTouchEvent(event)
            return
        }

        longPressed = false
    }

    override fun onContextClick(e: MotionEvent?): Boolean {
        // Forwarding happens only on API M and later; on older versions the super implementation
        // answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return base?.onContextClick(e) ?: super.onContextClick(e)
        }
        return super.onContextClick(e)
    }

    override fun onDown(e: MotionEvent?): Boolean {
        // The elvis reaches super only when base is null, because the delegate's Boolean result is
        // never null.
        return base?.onDown(e) ?: super.onDown(e)
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return base?.onDoubleTap(e) ?: super.onDoubleTap(e)
    }

    override fun onLongPress(e: MotionEvent?) {
        // The delegate's onLongPress yields a non-null Unit, so the apply block runs only when
        // base is null.
        base?.onLongPress(e) ?: apply {
            super.onLongPress(e)
            longPressed = true
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return base?.onSingleTapConfirmed(e) ?: super.onSingleTapConfirmed(e)
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return base?.onSingleTapUp(e) ?: super.onSingleTapUp(e)
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return base?.onScroll(e1, e2, distanceX, distanceY) ?: super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return base?.onFling(e1, e2, velocityX, velocityY) ?: super.onFling(e1, e2, velocityX, velocityY)
    }

    override fun onShowPress(e: MotionEvent?) {
        return base?.onShowPress(e) ?: super.onShowPress(e)
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return base?.onDoubleTapEvent(e) ?: super.onDoubleTapEvent(e)
    }

}
