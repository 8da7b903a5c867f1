/*
 * Detects a long press over this layout without taking touches from its children.
 * onInterceptTouchEvent sees each event and schedules a delayed message on down. It drops that
 * message on up, on cancel, or on a move beyond the touch slop. If the message outlives the
 * long-press timeout, handleMsg calls onLongPress on the main looper. Every reset also calls
 * onLongPressCancel, so the callback sees a cancel at each new down and at each up or cancel,
 * whether or not onLongPress fired.
 */
package com.evsaria.android.uikit

import android.content.Context
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.common.utility.collection.WeakHandler

class LongPressFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), WeakHandler.IHandler {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        /**
         * Code for the pending long press; handleMsg acts on no other message.
         */
        private const val WHAT_LONG_PRESS = 1001
    }

    private var downX = 0f
    private var downY = 0f
    /**
     * Set only on down and never updated on move, so move distance is measured from the starting
     * focus point.
     */
    private var lastX = 0f
    private var lastY = 0f

    private var longPressCallback: IPressLongCallback? = null

    /**
     * Bound to the main looper, so handleMsg and the callback run on the UI thread.
     */
    private val handler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)

    /**
     * A null callback still lets the timer run, but nothing is notified.
     */
    fun setLongPressCallback(callback: IPressLongCallback?) {
        longPressCallback = callback
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, patchRedirect, false,
                28885)
        if (result.isSupported) {
            return result.result as Boolean
        }
        ev?.let {
            // focal point of all pointers, leaving out the one going up
            val actionMasked: Int = it.actionMasked and MotionEvent.ACTION_MASK
            val isPointerUp =
                actionMasked == MotionEvent.ACTION_POINTER_UP
            // The lifting pointer's index is excluded from the sum; -1 matches no pointer.
            val skipIndex: Int = if (isPointerUp) it.actionIndex else -1
            var sumX = 0f
            var sumY = 0f
            val pointerCount: Int = it.pointerCount
            var count = 0
            while (count < pointerCount) {
                if (skipIndex != count) {
                    sumX += it.getX(count)
                    sumY += it.getY(count)
                }
                count++
            }
            // Example: two pointers at x = 100 and x = 300 give focusX 200; if the second one is
            // lifting, the sum is 100 over 1, so focusX is 100.
            val div: Int = if (isPointerUp) pointerCount - 1 else pointerCount
            val focusX: Float = sumX / div
            val focusY: Float = sumY / div
            // Matches on the raw action, so only the four plain actions act here; pointer down and
            // up events leave the timer unchanged.
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = focusX
                    downY = focusY
                    lastX = focusX
                    lastY = focusY

                    longPressCallback?.onLongPressCancel()
                    // Clears any earlier pending message before scheduling, so only one press is
                    // timed at a time.
                    handler.removeMessages(WHAT_LONG_PRESS)

                    val delay = ViewConfiguration.getLongPressTimeout()
                    handler.sendEmptyMessageDelayed(WHAT_LONG_PRESS, delay.toLong())
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves are measured only while a long press is pending; after it fires or is
                    // cancelled, moves are ignored.
                    if (handler.hasMessages(WHAT_LONG_PRESS)) {
                        val sqrx = (focusX - lastX).toInt()
                        val sqry = (focusY - lastY).toInt()
                        // Each axis is truncated before squaring. A move of 3px and 2px gives 9 +
                        // 4 = 13, which is then compared with the squared touch slop.
                        val sq: Int = sqrx * sqrx + sqry * sqry
                        // Uses the static, unscaled slop, unlike the scaled value a
                        // ViewConfiguration instance gives.
                        if (sq > ViewConfiguration.getTouchSlop() * ViewConfiguration.getTouchSlop()) {
                            longPressCallback?.onLongPressCancel()
                            handler.removeMessages(WHAT_LONG_PRESS)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    longPressCallback?.onLongPressCancel()
                    handler.removeMessages(WHAT_LONG_PRESS)
                }
                MotionEvent.ACTION_CANCEL -> {
                    longPressCallback?.onLongPressCancel()
                    handler.removeMessages(WHAT_LONG_PRESS)
                }
            }
            // Returns the default result, so this layout never intercepts because of long-press
            // tracking.
            return super.onInterceptTouchEvent(ev)
        }
        // A null event is not intercepted and does not touch the timer.
        return false
    }


    override fun handleMsg(msg: Message?) {
        if (PatchProxy.proxy(arrayOf<Any?>(msg), this, patchRedirect, false, 28887).isSupported) {
            return
        }
        when (msg?.what) {
            WHAT_LONG_PRESS -> {
               longPressCallback?.onLongPress()
            }
        }
    }
}
