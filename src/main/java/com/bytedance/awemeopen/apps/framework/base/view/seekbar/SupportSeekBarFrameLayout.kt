/*
 * Frame layout that lets a pluggable seek bar touch handler take over gestures. When the shared
 * helper claims an intercepted event, the layout keeps the rest of the stream and stops its
 * ancestors from intercepting. Its own touch events go to the helper first, falling back to normal
 * FrameLayout handling when the helper declines.
 */
package com.bytedance.awemeopen.apps.framework.base.view.seekbar

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

open class SupportSeekBarFrameLayout : FrameLayout, TouchDelegateHost {

    private var touchDelegate: SeekBarTouchHandler? = null

    val paint = Paint()

    constructor(context: Context) : super(context)

    constructor(ctx: Context, attrs: AttributeSet?) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        ctx,
        attrs,
        defStyleAttr
    )

    override var seekBarTouchDelegate: SeekBarTouchHandler?
        get() = touchDelegate
        set(delegate) {
            touchDelegate = delegate
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (TouchDelegateHost.TouchDelegateHelper.interceptTouchEvent(this, ev)) {

            // Locks the gesture to this layout so an outer scrolling parent cannot take it back.
            requestDisallowInterceptTouchEvent(true)

            return true
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (TouchDelegateHost.TouchDelegateHelper.dispatchTouchEvent(this, event)) {
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Delays the children's pressed state, so a drag that starts on a child does not briefly show
     * it as pressed.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return true
    }

}
