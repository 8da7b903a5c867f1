/*
 * A SeekBar that starts dragging only after a mostly horizontal move past the touch slop. It then
 * moves the thumb relative to where the finger first went down, so the thumb does not jump to the
 * finger. ACTION_DOWN records the start point and claims the gesture from the parent. The first
 * qualifying ACTION_MOVE works out the offset from that point to the thumb centre, and every later
 * event is shifted by this offset before the base SeekBar sees it. Taps and moves that never start
 * a drag do not reach the base class.
 */
package com.bytedance.sdk.djx.core.business.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.SeekBar
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

@SuppressLint("AppCompatCustomView")
public class DJXSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SeekBar(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Setting this to false through setDragEnabled stops new drags from starting, but it does not
     * end a drag that is already under way.
     */
    private var dragEnabled = true
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var thumbOffsetX = 0f
    private var thumbOffsetY = 0f

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<MotionEvent>(ev), this, changeQuickRedirect, false, 2044)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                dragging = false
                // The parent is blocked at the down event, before any slop check, so it cannot
                // take the gesture even if the move later turns out to be vertical.
                parent.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    val offsetEvent = MotionEvent.obtain(ev)
                    offsetEvent.offsetLocation(thumbOffsetX, thumbOffsetY)
                    val handled = super.onTouchEvent(offsetEvent)
                    offsetEvent.recycle()
                    return handled
                }
                // 横向移动超过阈值后开始拖动，之后的事件都以滑块中心为基准偏移
                val dx = abs(x - downX)
                val touchSlop = ViewConfiguration.get(getContext() as Context).scaledTouchSlop
                // Example: with a slop of 8, dx 10 and dy 4 starts a drag. dx 10 and dy 12 does
                // not start one, and the event is still consumed.
                if (dragEnabled && dx >= touchSlop && dx > abs(y - downY)) {
                    dragging = true
                    // The offset maps the down point onto the thumb centre. With the thumb centre
                    // at 300 and a down at 280, the offset is +20, so a finger at 290 reaches
                    // SeekBar as 310.
                    thumbOffsetX = (thumb.bounds.centerX() - downX).toFloat()
                    thumbOffsetY = (thumb.bounds.centerY() - downY).toFloat()
                    // This first event keeps the move's own action but is placed exactly on the
                    // thumb centre, so the base class begins tracking at the thumb rather than at
                    // the finger.
                    val cancelEvent = MotionEvent.obtain(ev)
                    cancelEvent.setLocation(thumb.bounds.centerX().toFloat(), thumb.bounds.centerY().toFloat())
                    super.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                    val moveEvent = MotionEvent.obtain(ev)
                    moveEvent.offsetLocation(thumbOffsetX, thumbOffsetY)
                    val moveHandled = super.onTouchEvent(moveEvent)
                    moveEvent.recycle()
                    return moveHandled
                }
                return true
            }
            else -> {
                // UP and CANCEL during a drag are shifted the same way, so the base class ends at
                // the shifted position. dragging stays set until the next ACTION_DOWN resets it.
                if (dragging) {
                    val offsetEvent = MotionEvent.obtain(ev)
                    offsetEvent.offsetLocation(thumbOffsetX, thumbOffsetY)
                    val handled = super.onTouchEvent(offsetEvent)
                    offsetEvent.recycle()
                    return handled
                }
                return true
            }
        }
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }
}
