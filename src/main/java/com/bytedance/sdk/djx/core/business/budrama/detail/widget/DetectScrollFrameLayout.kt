/*
 * Frame layout that watches touch events passed down to its children to detect a finished, mostly
 * vertical swipe. On such a swipe it calls close() on detectCallback. It claims the gesture only
 * if shouldInterceptTouchEventOnSlide is true.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class DetectScrollFrameLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    var detectCallback: ClosableListener? = null
    var shouldInterceptTouchEventOnSlide = false
    var shouldInterceptClickEvent = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent?) = super.dispatchTouchEvent(ev)

    // Notifies the callback on a mostly vertical swipe and optionally intercepts it
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event gives coordinates of 0 and a null action, which matches no branch and falls
        // through to the default.
        val eventAction = ev?.action
        val x = ev?.x ?: 0f
        val y = ev?.y ?: 0f

        when (eventAction) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
            }
            MotionEvent.ACTION_UP -> {
                val absX = abs(downX - x)
                val absY = abs(downY - y)
                // Vertical movement must dominate and reach the touch slop. With down at (10,10)
                // and up at (14,40), absX is 4 and absY is 30, so it counts as a swipe when the
                // slop is at most 30.
                if (absY > absX && absY >= touchSlop) {
                    detectCallback?.close()
                    return shouldInterceptTouchEventOnSlide
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean = super.onTouchEvent(event)
}
