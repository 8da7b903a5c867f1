/*
 * A FrameLayout that, while shouldInterceptClickEvent is set, turns a tap inside it into its own
 * click and takes that gesture from its children. onInterceptTouchEvent records the down point; on
 * an up close enough to it, it calls performClick and returns true. Other events reach children as
 * usual. The dispatch and touch overrides only add the patch-proxy hook before the default
 * behavior.
 */
package com.evsaria.android.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class InterceptClickFrameLayout @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyleAttr: Int =
        0
) :
        FrameLayout(context, attr, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Off by default; while false, onInterceptTouchEvent never intercepts by itself.
     */
    var shouldInterceptClickEvent = false

    private var downX = 0f
    private var downY = 0f
    /**
     * Scaled slop for this context, in pixels; a tap must move less than this on each axis.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, patchRedirect, false, 28879)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, patchRedirect, false, 28881)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (shouldInterceptClickEvent) {
            // A null event is treated as being at (0, 0).
            val x = ev?.x ?: 0f
            val y = ev?.y ?: 0f
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_UP -> {
                    // Example with a slop of 8: a down at (10, 10) and an up at (15, 17) differ by
                    // 5 and 7, so this counts as a click; an up at (10, 20) does not.
                    if (Math.abs(downX - x) < touchSlop
                            && Math.abs(downY - y) < touchSlop) {
                        performClick()
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 28882)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.onTouchEvent(event)
    }
}
