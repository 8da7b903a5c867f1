package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh layout of the feeds. The pull itself is SwipeRefreshLayout's; this layer reports
 * the pull to a RefreshAnimationListener so the feed can draw its own double-ball loading header.
 * The listeners in the callers are written against three sets of names for the same events, so each
 * event is reported under each of its names (all default to doing nothing).
 */
open class DoubleBallSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    interface RefreshListener : SwipeRefreshLayout.OnRefreshListener

    interface RefreshAnimationListener {
        // pull in progress: (distance pulled, fraction of the refresh distance)
        fun onOverScroll(dy: Float, percent: Float) {}
        fun onDrag(dragX: Float, dragY: Float) {}
        fun onSwipeProgress(minDistance: Float, distance: Float) {}
        // pull started
        fun onDragStart() {}
        // finger lifted
        fun onPullRelease() {}
        fun onRelease() {}
        fun onDragRelease() {}
        // lifted below the refresh distance: the header goes back
        fun onSwipeCancelled() {}
        fun animateBack() {}
        // refresh started by the pull
        fun onLoadingStart() {}
        fun startLoadingAnimation() {}
        fun onRefreshStarted() {}
        // refreshing shown
        fun onLoadingShow() {}
        fun showLoading() {}
        fun onRefreshShow() {}
        // refreshing ended
        fun onLoadingHide() {}
        fun hideLoading() {}
        fun onRefreshHide() {}
        fun reset() {}
        fun onReset() {}
        fun onRefreshReset() {}
    }

    @JvmField
    protected var dragging = false
    private var downY = 0f
    private var pulled = 0f
    private var swipeListener: RefreshAnimationListener? = null
    private val refreshDistance = 64f * context.resources.displayMetrics.density

    fun setOnSwipeChangeListener(listener: RefreshAnimationListener?) {
        swipeListener = listener
    }

    fun setOnRefreshListener(listener: RefreshListener?) {
        super.setOnRefreshListener(listener)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downY = ev.y
            pulled = 0f
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        val l = swipeListener
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (isEnabled && !isRefreshing) {
                pulled = (ev.y - downY).coerceAtLeast(0f)
                if (!dragging && pulled > 0f) {
                    dragging = true
                    l?.onDragStart()
                }
                if (dragging && l != null) {
                    val percent = (pulled / refreshDistance).coerceAtMost(1f)
                    l.onOverScroll(pulled, percent)
                    l.onDrag(0f, pulled)
                    l.onSwipeProgress(refreshDistance, pulled)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                if (l != null) {
                    l.onPullRelease()
                    l.onRelease()
                    l.onDragRelease()
                    if (isRefreshing && ev.actionMasked == MotionEvent.ACTION_UP) {
                        l.onLoadingStart()
                        l.startLoadingAnimation()
                        l.onRefreshStarted()
                    } else {
                        l.onSwipeCancelled()
                        l.animateBack()
                    }
                }
            }
        }
        return handled
    }

    override fun setRefreshing(refreshing: Boolean) {
        val was = isRefreshing
        super.setRefreshing(refreshing)
        val l = swipeListener ?: return
        if (refreshing && !was) {
            l.onLoadingShow()
            l.showLoading()
            l.onRefreshShow()
        } else if (!refreshing && was) {
            l.onLoadingHide()
            l.hideLoading()
            l.onRefreshHide()
            l.reset()
            l.onReset()
            l.onRefreshReset()
        }
    }
}
