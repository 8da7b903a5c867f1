package com.bytedance.awemeopen.apps.framework.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The follow page's feed layer under the live skylight. While intercepting is on, a drag that the
 * scroll predicate accepts (dX, dY from the touch-down point) is taken from the children and
 * reported once through the callback, e.g. to collapse the skylight.
 */
class LiveSkyLightTouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var needIntercept = false
    private var scrollPredicate: ((Float, Float) -> Boolean)? = null
    private var callBack: ((Float, Float) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    fun setNeedIntercept(need: Boolean) {
        needIntercept = need
    }

    fun setScrollPredicate(predicate: (dX: Float, dY: Float) -> Boolean) {
        scrollPredicate = predicate
    }

    fun setCallBack(callback: (dX: Float, dY: Float) -> Unit) {
        callBack = callback
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!needIntercept) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dX = ev.x - downX
                val dY = ev.y - downY
                if (Math.hypot(dX.toDouble(), dY.toDouble()) > touchSlop &&
                    scrollPredicate?.invoke(dX, dY) != false
                ) {
                    callBack?.invoke(dX, dY)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // a drag taken here ends with the callback; the rest of the gesture is consumed
        return needIntercept || super.onTouchEvent(event)
    }
}
