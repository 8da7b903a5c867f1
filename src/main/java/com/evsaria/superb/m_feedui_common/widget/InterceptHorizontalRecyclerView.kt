/*
 * Keeps horizontal drags inside this `RecyclerView` while it can still scroll in the drag's
 * direction, and hands the gesture to the parent otherwise. On `ACTION_DOWN` it records the start
 * point and stops the parent from intercepting. Each `ACTION_MOVE` re-decides, against the scaled
 * touch slop, whether the parent may intercept.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

class InterceptHorizontalRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    private var downX: Int = 0
    private var downY: Int = 0
    private var touchSlop: Int = 0

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 35808)
        if (result.isSupported)
            return result.result as Boolean
        if (touchSlop == 0) {
            val vc = ViewConfiguration.get(context)
            touchSlop = vc.scaledTouchSlop
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x.toInt()
                downY = e.y.toInt()
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val currentY = e.y.toInt()
                val currentX = e.x.toInt()
                // A vertical move past the slop with little horizontal travel lets the parent take
                // the gesture.
                if (abs(currentY - downY) > touchSlop && abs(currentX - downX) < touchSlop)
                    parent.requestDisallowInterceptTouchEvent(false)
                else if (currentX - downX == 0) parent?.requestDisallowInterceptTouchEvent(true)
                else if (canScrollHorizontally(-(currentX - downX) / abs(currentX - downX))) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(e)
    }
}
