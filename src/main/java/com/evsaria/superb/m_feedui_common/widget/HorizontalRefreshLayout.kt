/*
 * Lets a horizontal list be pulled past its end: once the first `RecyclerView` child cannot scroll
 * further toward its end, a leftward drag shifts this whole layout left with growing resistance,
 * and on release it animates back. `dispatchTouchEvent` tracks each gesture, decides whether it is
 * horizontal, and feeds per-move deltas to `applyPull`. Release goes through `onPullRelease`,
 * which reports the offset to the list's adapter when it implements `ScaleListener` and then runs
 * `animateReset`. `pullOffset` is shared by the pull, the release and the reset animation, and
 * `pullTriggered` makes `onInterceptTouchEvent` take the rest of a gesture once a pull starts.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.UIUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.math.abs

class HorizontalRefreshLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attr, defStyleAttr) {
    /**
     * Runs from 0 to 1; `animateReset` maps each fraction onto the remaining distance.
     */
    private val resetAnimator = ValueAnimator.ofFloat(0f, 1f)
    private var pullTriggered: Boolean = false
    private var refreshAdapter: ScaleListener? = null
    private var lastX: Float = 0f
    private var recyclerView: RecyclerView? = null
    private var pullOffset = 0f
    private var activePointerId: Int = MotionEvent.INVALID_POINTER_ID
    private var touchSlop: Int = 0
    private var downX: Int = 0
    private var downY: Int = 0
    /**
     * Upper bound for `pullOffset`, equal to twice `UIUtils.dip2Px(context, 24F)`.
     */
    private var maxPullOffset = 2 * UIUtils.dip2Px(context, 24F)
    /**
     * Set once per gesture and cleared only on the next `ACTION_DOWN`.
     */
    private var horizontalScrolling = false

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        resetAnimator.duration = 100
        resetAnimator.interpolator = LinearInterpolator()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 35800)
        if (result.isSupported)
            return result.result as Boolean
        if (event == null) return super.dispatchTouchEvent(event)
        // The slop is looked up lazily on the first event and then reused.
        if (touchSlop == 0) {
            val vc = ViewConfiguration.get(context)
            touchSlop = vc.scaledTouchSlop
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Every gesture starts by claiming the touch stream from the parent; the vertical
                // branch below hands it back.
                parent?.requestDisallowInterceptTouchEvent(true)
                activePointerId = event.getPointerId(0)
                pullTriggered = false
                horizontalScrolling = false
                downX = event.x.toInt()
                downY = event.y.toInt()
                lastX = event.x
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                onPullRelease()
            }

            MotionEvent.ACTION_MOVE -> {
                if (activePointerId < 0) return super.dispatchTouchEvent(event)
                val actPointerIndex = event.findPointerIndex(activePointerId)
                if (actPointerIndex < 0) return super.dispatchTouchEvent(event)
                val currentY = event.y.toInt()
                val currentX = event.x.toInt()
                // A positive value means the finger moved left since the previous event, which
                // grows the pull.
                val transDeltaX = lastX - event.x
                lastX = event.x
                // Horizontal only when x has moved beyond the slop while y stays within it.
                if (abs(currentX - downX) > touchSlop && abs(currentY - downY) < touchSlop) {
                    horizontalScrolling = true
                } else if (currentX != downX && abs(currentY - downY) > touchSlop && abs(currentY - downY) / abs(currentX - downX) > 1) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
                if (horizontalScrolling) {
                    // pull back while an offset exists, or pull further once the list can't scroll right
                    val canRefresh = transDeltaX < 0f && pullOffset > 0f || transDeltaX >= 0f && !(getRecyclerViewChild()?.canScrollHorizontally(1)
                        ?: false)
                    if (canRefresh) {
                        pullTriggered = true
                        applyPull(transDeltaX)
                    }
                }
            }
            else -> {
            }
        }
        // Events always continue to the children, so the list still scrolls until this layout
        // starts intercepting.
        return super.dispatchTouchEvent(event)
    }

    private fun onPullRelease() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 35807).isSupported)
            return
        // A release with no pull reports nothing and starts no animation.
        if (!pullTriggered) return
        getRefreshLayoutAdapter()?.onIntValueChanged(pullOffset.toInt())
        animateReset(pullOffset)
    }

    private fun applyPull(delta: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(delta), this, changeQuickRedirect, false, 35802).isSupported)
            return
        // Once the offset reaches the bound, further moves in either direction are ignored.
        if (pullOffset >= maxPullOffset) return
        // A new pull takes over from a running reset, starting at its current position.
        resetAnimator.cancel()
        // resistance grows as the offset approaches maxPullOffset
        val finalDelta = (1 - (pullOffset / maxPullOffset)) * delta
        // Pulling back can never push the offset below zero.
        pullOffset = (pullOffset + finalDelta).coerceAtLeast(0f)
        translationX = -pullOffset
        getRefreshLayoutAdapter()?.onFloatValueChanged(pullOffset)
    }

    private fun getRefreshLayoutAdapter(): ScaleListener? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 35804)
        if (result.isSupported)
            return result.result as ScaleListener?
        if (refreshAdapter != null) return refreshAdapter
        val rv = getRecyclerViewChild() ?: return null
        val adapter = rv.adapter
        if (adapter is ScaleListener) {
            refreshAdapter = adapter
            return adapter
        }
        return null
    }

    private fun getRecyclerViewChild(): RecyclerView? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 35799)
        if (result.isSupported)
            return result.result as RecyclerView?
        if (recyclerView != null) return recyclerView
        if (childCount < 1) return null
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                recyclerView = child
                return child
            }
        }

        return null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 35805)
        if (result.isSupported)
            return result.result as Boolean
        // This is called from `super.dispatchTouchEvent` after `applyPull` has set the flag, so
        // from then on the child receives a cancel and stops handling the gesture.
        return (pullTriggered || super.onInterceptTouchEvent(ev))
    }

    private fun animateReset(distance: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(distance), this, changeQuickRedirect, false, 35803).isSupported)
            return
        resetAnimator.cancel()
        // Old listeners are removed so that only the newest `distance` drives the animation.
        resetAnimator.removeAllUpdateListeners()
        resetAnimator.addUpdateListener {
            val animatedFraction = it.animatedValue as? Float ?: return@addUpdateListener
            // With a `distance` of 60, a fraction of 0.25 gives 45; updating `pullOffset` keeps it
            // in step with the translation.
            val target = distance * (1 - animatedFraction)
            translationX = -target
            pullOffset = target
        }
        resetAnimator.start()
    }

}
