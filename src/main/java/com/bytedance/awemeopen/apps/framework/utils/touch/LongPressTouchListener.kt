package com.bytedance.awemeopen.apps.framework.utils.touch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * The touch engine behind the feed's gesture helpers: every event goes to onTouch; once the finger
 * moves past the touch slop, moves go to onScroll(view, down event, previous event, current event);
 * a finger held still for the long-press timeout makes the handler receive message 0 (the
 * presenters open their long-press panel on it). Lifting, cancelling or scrolling withdraws it.
 */
class LongPressTouchListener(
    context: Context,
    private val handler: Handler,
    private val onTouch: (View?, MotionEvent?) -> Unit,
    private val onScroll: (View?, MotionEvent?, MotionEvent?, MotionEvent?) -> Unit
) : View.OnTouchListener {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var down: MotionEvent? = null
    private var last: MotionEvent? = null
    private var scrolling = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        onTouch.invoke(v, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                recycle()
                down = MotionEvent.obtain(event)
                last = MotionEvent.obtain(event)
                scrolling = false
                handler.removeMessages(LONG_PRESS)
                handler.sendEmptyMessageDelayed(LONG_PRESS, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                val start = down ?: return true
                if (!scrolling && (abs(event.x - start.x) > touchSlop || abs(event.y - start.y) > touchSlop)) {
                    scrolling = true
                    handler.removeMessages(LONG_PRESS)
                }
                if (scrolling) onScroll.invoke(v, start, last, event)
                last?.recycle()
                last = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeMessages(LONG_PRESS)
                recycle()
                scrolling = false
            }
        }
        return true
    }

    private fun recycle() {
        down?.recycle()
        last?.recycle()
        down = null
        last = null
    }

    companion object {
        const val LONG_PRESS = 0
    }
}
