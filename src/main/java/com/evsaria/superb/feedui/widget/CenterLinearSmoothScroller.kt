/*
 * Smooth-scrolls a RecyclerView so the target item ends up centred instead of aligned to an edge.
 * Once the target view is laid out, onTargetFound measures the offset between the item's centre
 * and the container's centre along the manager's scroll axis. It then replaces the action with a
 * decelerating scroll over that offset. A manager that can scroll vertically is treated as
 * vertical, both when choosing the helper and when setting the action, even if it also scrolls
 * horizontally.
 */
package com.evsaria.superb.feedui.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CenterLinearSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: Action
    ) {
        if (PatchProxy.proxy(
                arrayOf(targetView, state, action),
                this,
                changeQuickRedirect,
                false,
                34786
            ).isSupported
        ) return

        // Requires an attached layout manager that scrolls in at least one direction; otherwise
        // getOrientationHelper returns null and the !! throws.
        val manager = layoutManager!!
        val helper = getOrientationHelper(layoutManager!!)!!
        
        val distance = calculateDistanceToCenter(manager, targetView, helper)
        val time = calculateTimeForDeceleration(distance)
        
        // A zero distance gives zero time, so an already centred target leaves the action
        // unchanged.
        if (time > 0) {
            when (layoutManager!!.canScrollVertically()) {
                true -> action.update(0, distance, time, mDecelerateInterpolator)
                else -> action.update(distance, 0, time, mDecelerateInterpolator)
            }
        }
    }

    private fun calculateDistanceToCenter(
        manager: RecyclerView.LayoutManager,
        view: View,
        helper: OrientationHelper
    ): Int {
        val result = PatchProxy.proxy(
            arrayOf(manager, view, helper),
            this,
            changeQuickRedirect,
            false,
            34787
        )
        if (result.isSupported) return result.result as Int
        // Target centre minus container centre, where a positive value scrolls forward. For
        // example, a start padding of 20 and a total space of 1000 give a centre of 520; a view
        // starting at 700 with size 200 has its centre at 800, so the distance is 280. Without
        // clipToPadding, the container centre is half of the full end, ignoring padding.
        return helper.getDecoratedStart(view) +
                helper.getDecoratedMeasurement(view) / 2 -
                (if (manager.clipToPadding) {
                    helper.startAfterPadding + helper.totalSpace / 2
                } else {
                    helper.end / 2
                })
    }

    private fun getOrientationHelper(manager: RecyclerView.LayoutManager): OrientationHelper? {
        val result = PatchProxy.proxy(
            arrayOf(manager),
            this,
            changeQuickRedirect,
            false,
            34788
        )
        if (result.isSupported) return result.result as OrientationHelper?
        return when {
            manager.canScrollVertically() -> OrientationHelper.createVerticalHelper(manager)
            manager.canScrollHorizontally() -> OrientationHelper.createHorizontalHelper(manager)
            else -> null
        }
    }
}
