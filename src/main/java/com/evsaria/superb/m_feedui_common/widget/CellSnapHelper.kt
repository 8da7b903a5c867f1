/*
 * Snaps a vertical RecyclerView by one item per fling. findTargetSnapPosition scans the laid-out
 * children for the first whose top is at or below 0. An upward fling then targets the item before
 * it. A downward fling targets that item, or the next one when its top is exactly 0.
 * createScroller supplies a LinearSmoothScroller that scrolls to the chosen position. When it
 * reaches the target view, it uses calculateDistanceToFinalSnap to bring the item's top to the
 * padded start, with a 2x decelerate interpolator. The recycler view, orientation helper and
 * scroller are cached across calls and reset on attach.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.annotation.SuppressLint
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.utils.ChannelUtil
import kotlin.math.max
import kotlin.math.min

class CellSnapHelper : SnapHelper() {

    /**
     * Stored by attachToRecyclerView and read by createScroller; while it is null, createScroller
     * returns null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Vertical helper cached by getOrientationHelper and rebuilt whenever a different layout
     * manager is passed.
     */
    private var orientationHelper: OrientationHelper? = null

    /**
     * An idle instance is handed out again by createScroller; it is cleared on every attach.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * Only incremented, once per fling with positive velocityY, even when there is no next item to
     * snap to.
     */
    var snapPosition = 0
        private set

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (PatchProxy.proxy(arrayOf<Any?>(recyclerView), this, changeQuickRedirect, false, 35676).isSupported) {
            return
        }
        // SnapHelper's attach throws IllegalStateException when a fling listener is already set.
        // Outside local test builds the existing listener is removed and reported. Local test
        // builds keep it, so the exception surfaces.
        if (recyclerView?.onFlingListener != null && !ChannelUtil.isLocalTest()) {
            recyclerView.onFlingListener = null // 避免抛异常
            // java.lang.IllegalStateException: An instance of OnFlingListener already set
            ExceptionMonitor.ensureNotReachHere("CellSnapHelper: java.lang.IllegalStateException: An instance of OnFlingListener already set")
        }
        // The caches are refreshed after the base attach, so the next createScroller call builds a
        // scroller bound to the new view.
        super.attachToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        this.smoothScroller = null
    }

    /**
     * Returning null means SnapHelper never settles onto an existing view when scrolling stops, so
     * only fling-driven snaps through findTargetSnapPosition move the list.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return null
    }

    /**
     * Shared output buffer: callers get the same array each time, and its contents change on the
     * next call.
     */
    private val distanceToSnap = IntArray(2)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? {
        val result = PatchProxy.proxy(arrayOf<Any?>(layoutManager, targetView), this, changeQuickRedirect, false, 35678)
        if (result.isSupported) {
            return result.result as IntArray?
        }
        distanceToSnap[0] = 0
        distanceToSnap[1] = 0
        // Only the vertical distance is set. For example, a target with decorated top 120 px and
        // 16 px top padding yields {0, 104}, and a manager that cannot scroll vertically gets {0,
        // 0}.
        if (layoutManager.canScrollVertically()) {
            val orientationHelper = getOrientationHelper(layoutManager)
            distanceToSnap[1] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.startAfterPadding
        }
        return distanceToSnap
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(layoutManager, velocityX, velocityY), this, changeQuickRedirect, false, 35677)
        if (result.isSupported) {
            return result.result as Int
        }
        if (!layoutManager.canScrollVertically()) {
            return RecyclerView.NO_POSITION
        }
        val orientationHelper = getOrientationHelper(layoutManager)
        // Only ever assigned negative tops, so it stays below zero and the check on the first
        // branch reduces to finding the first child whose top is at or below 0.
        var closestChildBeforeCenter = Int.MIN_VALUE
        // firstChild holds the upward target and itemCount the adapter position for a downward
        // fling, not a count.
        var firstChild = RecyclerView.NO_POSITION
        var itemCount = RecyclerView.NO_POSITION
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val position = layoutManager.getPosition(child)
            val location = orientationHelper.getDecoratedStart(child)
            // With a single laid-out child, the targets are simply position - 1 and position + 1,
            // set to NO_POSITION when outside 0 until itemCount.
            if (layoutManager.childCount == 1) {
                firstChild = if (position - 1 >= 0) position - 1 else RecyclerView.NO_POSITION

                val target = position + 1
                itemCount = if (target < layoutManager.itemCount) target else RecyclerView.NO_POSITION
                break
            }

            // Example: positions 4 and 5 with tops -300 and 500. The scan stops at 5, giving
            // firstChild 4 and itemCount 5, so an up fling snaps to 4 and a down fling to 5.
            if (closestChildBeforeCenter < 0 && location >= 0) { // 第一个顶部不在起始位置之上的item
                firstChild = if (position - 1 >= 0) position - 1 else RecyclerView.NO_POSITION
                itemCount = if (location == 0) { // 顶部正好对齐时取下一个item
                    if (position + 1 < layoutManager.itemCount) position + 1 else RecyclerView.NO_POSITION
                } else {
                    position
                }
                break
            }

            // If no child has a top at or below 0, both targets stay NO_POSITION and no snap
            // position is given.
            closestChildBeforeCenter = location
        }

        // Zero vertical velocity returns NO_POSITION, which makes SnapHelper skip snapping for
        // that fling.
        return when {
            velocityY > 0 -> {
                snapPosition++
                itemCount
            } // down
            velocityY < 0 -> {
                firstChild
            } // up
            else -> RecyclerView.NO_POSITION
        }
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        val result = PatchProxy.proxy(arrayOf<Any?>(layoutManager), this, changeQuickRedirect, false, 35679)
        if (result.isSupported) {
            return result.result as RecyclerView.SmoothScroller?
        }
        val localRecyclerView = recyclerView
        // A null scroller here makes SnapHelper skip the snap.
        if (localRecyclerView == null || layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return null
        }
        // An idle scroller is reused; a running one is replaced by a fresh instance, and the
        // running one is no longer cached.
        if (smoothScroller != null && !smoothScroller!!.isRunning) {
            return smoothScroller!!
        }
        smoothScroller = object : LinearSmoothScroller(localRecyclerView.context) {
            private val decelerateInterpolator = DecelerateInterpolator(2f)

            @SuppressLint("WrongConstant")
            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                if (PatchProxy.proxy(arrayOf<Any?>(targetView, state, action), this, changeQuickRedirect, false, 35672).isSupported) {
                    return
                }
                // Recomputes the distance from the view's current offset, so the item's top lands
                // at the padded start.
                val currentLayoutManager = localRecyclerView.layoutManager ?: return
                val snapDistances = calculateDistanceToFinalSnap(currentLayoutManager, targetView) ?: return
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                // dx is always 0 here, so the time follows |dy|; when the time is 0 the action is
                // left as it is.
                val time = calculateTimeForDeceleration(max(Math.abs(dx), Math.abs(dy)))
                if (time > 0) {
                    action.update(dx, dy, time, decelerateInterpolator)
                }
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                val result = PatchProxy.proxy(arrayOf<Any?>(displayMetrics), this, changeQuickRedirect, false, 35674)
                return if (result.isSupported) {
                    result.result as Float
                } else {
                    // 40 / densityDpi ms per pixel: at 480 dpi that is about 0.083 ms per pixel,
                    // so 1000 px takes about 84 ms.
                    40f / displayMetrics.densityDpi
                }
            }

            override fun calculateTimeForScrolling(dx: Int): Int {
                val result = PatchProxy.proxy(arrayOf<Any?>(dx), this, changeQuickRedirect, false, 35673)
                return if (result.isSupported) {
                    result.result as Int
                } else {
                    // Caps the linear scroll time at 250 ms. For example, 5000 px at 480 dpi would
                    // take 417 ms and is cut to 250 before LinearSmoothScroller derives the
                    // deceleration time from it.
                    min(250, super.calculateTimeForScrolling(dx))
                }
            }
        }
        return smoothScroller
    }

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        val result = PatchProxy.proxy(arrayOf<Any?>(layoutManager), this, changeQuickRedirect, false, 35675)
        if (result.isSupported) {
            return result.result as OrientationHelper
        }
        // Rebuilt when the layout manager differs, so decorated starts are never measured against
        // a stale manager.
        if (orientationHelper == null || orientationHelper!!.layoutManager != layoutManager) {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return orientationHelper!!
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
