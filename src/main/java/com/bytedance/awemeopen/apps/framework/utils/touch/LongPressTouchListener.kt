package com.bytedance.awemeopen.apps.framework.utils.touch

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * The touch engine behind the feed's gesture helpers: every event goes to onTouch. A tap (down and
 * up without moving past the touch slop) makes the handler receive message 0 once the double-tap
 * timeout has passed without a second tap (the holders toggle play on it). A second tap within that
 * time withdraws the message and goes to onScroll(view, first down, first up, second down) instead
 * (the holders digg there). A finger that moves past the slop scrolls the feed and is no tap.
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
    private var secondTap = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event ?: return false
        onTouch.invoke(v, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                secondTap = down != null && handler.hasMessages(TAP)
                if (secondTap) {
                    handler.removeMessages(TAP)
                    onScroll.invoke(v, down, last, event)
                }
                recycle()
                down = MotionEvent.obtain(event)
                last = MotionEvent.obtain(event)
                scrolling = false
            }
            MotionEvent.ACTION_MOVE -> {
                val start = down ?: return true
                if (abs(event.x - start.x) > touchSlop || abs(event.y - start.y) > touchSlop) {
                    scrolling = true
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!scrolling && !secondTap) {
                    handler.sendEmptyMessageDelayed(TAP, ViewConfiguration.getDoubleTapTimeout().toLong())
                }
                last?.recycle()
                last = MotionEvent.obtain(event)
            }
            MotionEvent.ACTION_CANCEL -> {
                handler.removeMessages(TAP)
                recycle()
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
        const val TAP = 0
    }
}
