/*
 * Routes every gesture callback to an optional delegate listener and uses the
 * SimpleOnGestureListener default only when no delegate is set. A long press handled without a
 * delegate raises a flag that getLongPressed reads. handleEvent walks a chain of
 * ChainedGestureListener delegates and clears that flag on the last link.
 */
package com.evsaria.android.sp_module.video.gesture

import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent

open class ChainedGestureListener : GestureDetector.SimpleOnGestureListener() {

    // When set, gesture callbacks go to this listener instead of the default handling
    private var delegate: GestureDetector.SimpleOnGestureListener? = null

    /**
     * Stays true after a local long press until handleEvent reaches this listener as the end of
     * the chain.
     */
    private var longPressed = false

    fun getLongPressed(): Boolean {
        return longPressed
    }

    // Passes the event down the chain; the last listener clears its long-press flag
    open fun handleEvent(event: MotionEvent) {
        // A delegate that is null or a plain SimpleOnGestureListener ends the chain here, so
        // listeners above the end keep their flags.
        when (delegate) {
            is ChainedGestureListener -> {
                (delegate as ChainedGestureListener).handleEvent(event)
            }
            else -> {
                longPressed = false
            }
        }
    }

    override fun onLongPress(e: MotionEvent) {
        // The run block fires only for a null delegate: onLongPress returns Unit, so the safe call
        // yields null only when delegate is null.
        delegate?.onLongPress(e) ?: run {
            super.onLongPress(e)
            longPressed = true
        }
    }

    /**
     * A delegate's false result is returned as is, because the elvis falls back to super only when
     * delegate is null.
     */
    override fun onSingleTapUp(e: MotionEvent) = delegate?.onSingleTapUp(e) ?: super.onSingleTapUp(e)
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float)
            = delegate?.onScroll(e1, e2, distanceX, distanceY)
            ?: super.onScroll(e1, e2, distanceX, distanceY)

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) = delegate?.onFling(e1, e2, velocityX, velocityY)
        ?: super.onFling(e1, e2, velocityX, velocityY)

    override fun onShowPress(e: MotionEvent) {
        delegate?.onShowPress(e) ?: super.onShowPress(e)
    }

    override fun onDown(e: MotionEvent) = delegate?.onDown(e) ?: super.onDown(e)
    override fun onDoubleTap(event: MotionEvent) = delegate?.onDoubleTap(event) ?: super.onDoubleTap(event)
    override fun onDoubleTapEvent(e: MotionEvent)
            = delegate?.onDoubleTapEvent(e)
            ?: super.onDoubleTapEvent(e)

    override fun onSingleTapConfirmed(e: MotionEvent)
            = delegate?.onSingleTapConfirmed(e)
            ?: super.onSingleTapConfirmed(e)

    override fun onContextClick(e: MotionEvent): Boolean {
        // The delegate is consulted only on API 23 (M) and later; below that, super alone gives
        // the result.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate?.onContextClick(e) ?: super.onContextClick(e)
        } else {
            super.onContextClick(e)
        }
    }
}
