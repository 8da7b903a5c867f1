package com.evsaria.android.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/** Where views are: inside an ancestor, in the window, and how much of them a list shows. */
object ViewHelper {

    /**
     * Writes view's left and top relative to ancestor into location (the view's own left and top
     * added up through its parents); false when ancestor is not above view.
     */
    @JvmStatic
    fun getLocationInAncestorView(view: View, ancestor: View, location: IntArray): Boolean {
        var x = 0
        var y = 0
        var current: View? = view
        while (current != null && current !== ancestor) {
            x += current.left - current.scrollX + current.translationX.toInt()
            y += current.top - current.scrollY + current.translationY.toInt()
            current = current.parent as? View
        }
        location[0] = x
        location[1] = y
        return current === ancestor
    }

    /** The view's rect in its window; null when it has no size. */
    @JvmStatic
    /** The window bounds of each child of a group (an image grid's images), in child order; empty for none. */
    fun getChildBoundsInWindow(group: android.view.ViewGroup?): ArrayList<Rect> {
        val result = ArrayList<Rect>()
        group ?: return result
        for (i in 0 until group.childCount) {
            getBoundsInWindow(group.getChildAt(i))?.let { result.add(it) }
        }
        return result
    }

    fun getBoundsInWindow(view: View?): Rect? {
        view ?: return null
        if (view.width <= 0 || view.height <= 0) return null
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    /**
     * The share (0 to 1) of the view's height inside the RecyclerView that holds it; the share on
     * screen when no RecyclerView holds it, 0 when not shown.
     */
    @JvmStatic
    fun getVisibleRatioInRecyclerView(view: View?): Float {
        view ?: return 0f
        if (!view.isShown || view.height <= 0) return 0f
        var parent = view.parent
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        val visible = Rect()
        if (!view.getGlobalVisibleRect(visible)) return 0f
        (parent as? ViewGroup)?.let {
            val listRect = Rect()
            if (!it.getGlobalVisibleRect(listRect) || !visible.intersect(listRect)) return 0f
        }
        return visible.height().toFloat() / view.height
    }

    /** The first visible adapter position of a list (Linear or StaggeredGrid layout); -1 when none. */
    @JvmStatic
    fun findFirstVisibleItemPosition(recyclerView: RecyclerView): Int {
        return when (val manager = recyclerView.layoutManager) {
            is LinearLayoutManager -> manager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> manager.findFirstVisibleItemPositions(null).filter { it >= 0 }.minOrNull() ?: -1
            else -> -1
        }
    }

    /** The holders of a list's children that show at least part of themselves on screen, in layout order. */
    @JvmStatic
    fun findVisibleItem(recyclerView: RecyclerView?): List<RecyclerView.ViewHolder> {
        val result = ArrayList<RecyclerView.ViewHolder>()
        recyclerView ?: return result
        val rect = Rect()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if (child.getLocalVisibleRect(rect) && rect.height() > 0) {
                recyclerView.getChildViewHolder(child)?.let { result.add(it) }
            }
        }
        return result
    }
}
