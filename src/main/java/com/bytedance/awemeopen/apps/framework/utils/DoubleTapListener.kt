/*
 * Tells double taps apart from single taps in a view's touch stream. Each event is first forwarded
 * to onTouchEvent. A down is checked against stored copies of the previous down and up, moves
 * decide whether the press still counts as a tap, and an up posts a delayed single-tap message
 * (what 0, carrying the down coordinates) that the next down cancels.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.util.Pair
import com.bytedance.awemeopen.apps.framework.utils.DoubleTapFactory.TapListener

class DoubleTapListener constructor(
    private val listener: TapListener,
    private val handler: WeakHandler2,
    private val context: Context
) : View.OnTouchListener {
    private var doubleTapSlop = 0

    private var touchSlop = 0

    private var downX = 0f
    private var downY = 0f
    private var touchSlopSquared = 0
    private var doubleTapSlopSquared = 0

    /**
     * Copies made with MotionEvent.obtain of the latest down and latest up; each is recycled
     * before it is replaced.
     */
    private var firstTap: MotionEvent? = null
    private var secondTap: MotionEvent? = null

    /**
     * isDownValid means the press stayed within touchSlop; isSingleTap means it stayed within
     * doubleTapSlop, which it must do to be the first half of a double tap.
     */
    private var isDownValid = false
    private var isSingleTap = false

    private var isDoubleTapping = false

    init {
        doubleTapSlop = ViewConfiguration.get(context).scaledDoubleTapSlop
        // A tap may move up to three times the system touch slop; both thresholds are squared once
        // so moves compare squared distances without a square root.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop * 3
        touchSlopSquared = touchSlop * touchSlop
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop
    }

    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        listener.onTouchEvent(v, event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 新的down到来时取消待发送的单击消息，并检查是否构成双击
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0)
                }

                isDoubleTapping = false

                // Runs before firstTap is replaced, so the new down is compared with the previous
                // down and up; a quick third tap is checked against the second in the same way.
                if (isDoubleTap(firstTap, secondTap, event)) {
                    isDoubleTapping = true
                    listener.onDoubleTap(
                        v,
                        firstTap,
                        secondTap,
                        event
                    )
                }
                if (firstTap != null) {
                    firstTap!!.recycle()
                }
                firstTap = MotionEvent.obtain(event)
                isDownValid = true
                isSingleTap = true
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.x - downX).toInt()
                val dy = (event.y - downY).toInt()
                val distance = dx * dx + dy * dy
                // 若超过最大滑动阈值则重置down事件的合法性，后续不做处理
                if (distance > touchSlopSquared || Math.abs(dx) >= touchSlop) {
                    isDownValid = false
                    handler.removeMessages(0)
                }
                if (distance > doubleTapSlopSquared) {
                    isSingleTap = false
                }
            }
            MotionEvent.ACTION_UP -> {
                // 若down事件不合法则取消后续的单击检测
                if (!isDownValid) {
                    return false
                }
                // 未处于双击时延迟发送单击消息
                if (!isDoubleTapping && hasBothTaps(
                        firstTap,
                        event
                    )
                ) {
                    val msg = handler.obtainMessage(
                        0,
                        Pair(downX, downY)
                    )
                    // The delay is the timeout minus how long the press lasted: with a 300 ms
                    // timeout, a down at 1000 and an up at 1100 post the message 200 ms later.
                    val timeout =
                        ViewConfiguration.getDoubleTapTimeout() - event.eventTime
                    handler.sendMessageDelayed(msg, firstTap!!.eventTime + timeout)
                }
                if (secondTap != null) {
                    secondTap!!.recycle()
                }
                secondTap = MotionEvent.obtain(event)
            }
        }
        return false
    }

    private fun isDoubleTap(
        firstTap: MotionEvent?,
        secondTap: MotionEvent?,
        thirdTap: MotionEvent?
    ): Boolean {
        var deltaX: Int
        var deltaY: Int
        if (firstTap != null && secondTap != null && thirdTap != null) {
            // 检查down2是否合法
            if (!isSingleTap) {
                return false
            }
            val deltaDit = thirdTap.eventTime - secondTap.eventTime
            // The gap from the previous up to the new down must be at least 40 ms and no more than
            // the timeout, and the new down must land within doubleTapSlop of the previous down.
            if (deltaDit > ViewConfiguration.getDoubleTapTimeout() || deltaDit < 40) {
                return false
            }
            deltaX = firstTap.x.toInt() - thirdTap.x.toInt()
            deltaY = firstTap.y.toInt() - thirdTap.y.toInt()
            return deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquared
        }
        return false
    }

    private fun hasBothTaps(
        firstTap: MotionEvent?,
        secondTap: MotionEvent?
    ): Boolean {
        return if (firstTap == null || secondTap == null) {
            false
        } else isDownValid
    }
}
