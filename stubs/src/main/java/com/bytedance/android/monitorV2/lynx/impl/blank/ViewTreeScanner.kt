// Stand-in for the hybrid monitor SDK's view scanner (ViewTreeScanner, in
// com.bytedance.android.monitorV2.lynx.impl.blank): walks a host view's tree and marks where content is drawn.
package com.bytedance.android.monitorV2.lynx.impl.blank

import android.view.View
import android.view.ViewGroup
import java.util.Collections
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min

object ViewTreeScanner {
    private val counts: MutableMap<View, Int> = Collections.synchronizedMap(WeakHashMap())

    /** How many content elements the last scan of each host view found. */
    fun elementCounts(): Map<View, Int> = counts

    /**
     * Scans [view], placed at (x, y) in the host's pixels, inside the clip rectangle: every visible leaf view,
     * and every group with a background, marks its visible part in [checker]. Counts the elements for the host.
     */
    fun scan(checker: BlankRegionChecker, view: View, x: Int, y: Int, clipLeft: Int, clipTop: Int, clipRight: Int, clipBottom: Int) {
        counts[view] = visit(checker, view, x, y, clipLeft, clipTop, clipRight, clipBottom)
    }

    private fun visit(checker: BlankRegionChecker, view: View, x: Int, y: Int, cl: Int, ct: Int, cr: Int, cb: Int): Int {
        if (view.visibility != View.VISIBLE || view.alpha <= 0f || view.width <= 0 || view.height <= 0) return 0
        val l = max(cl, x)
        val t = max(ct, y)
        val r = min(cr, x + view.width)
        val b = min(cb, y + view.height)
        if (r <= l || b <= t) return 0
        var elements = 0
        if (view !is ViewGroup || view.background != null) {
            checker.mark(l, t, r, b)
            elements++
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val cx = x + child.left - view.scrollX + child.translationX.toInt()
                val cy = y + child.top - view.scrollY + child.translationY.toInt()
                elements += visit(checker, child, cx, cy, l, t, r, b)
            }
        }
        return elements
    }
}
