package com.bytedance.awemeopen.apps.framework.base.view.verticalviewPager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager that pages vertically (the feed): a view pager whose pages are moved along y instead of x
 * and whose touch events are read with x and y swapped. Touch listeners see every event first.
 */
open class VerticalViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private val touchListeners = ArrayList<TouchEventListener>()
    private var restoredCurItem = -1

    init {
        setPageTransformer(true, VerticalTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun addTouchEventListener(listener: TouchEventListener) {
        if (!touchListeners.contains(listener)) touchListeners.add(listener)
    }

    fun removeTouchEventListener(listener: TouchEventListener) {
        touchListeners.remove(listener)
    }

    fun addTouchListener(listener: TouchEventListener) = addTouchEventListener(listener)

    fun removeTouchListener(listener: TouchEventListener) = removeTouchEventListener(listener)

    /** The page to show once an adapter is set (after a restore). */
    fun setmRestoredCurItem(item: Int) {
        restoredCurItem = item
        if (adapter != null && item >= 0) setCurrentItem(item, false)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        super.setAdapter(adapter)
        if (adapter != null && restoredCurItem >= 0 && restoredCurItem < adapter.count) {
            setCurrentItem(restoredCurItem, false)
            restoredCurItem = -1
        }
    }

    private fun swapXY(ev: MotionEvent): MotionEvent {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return ev
        ev.setLocation(ev.y / h * w, ev.x / w * h)
        return ev
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        for (l in ArrayList(touchListeners)) l.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))

    override fun canScrollVertically(direction: Int): Boolean = canScrollHorizontally(direction)

    /** Moves each page back by its horizontal slide and down by the same fraction of the height. */
    private class VerticalTransformer : PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.translationX = page.width * -position
            page.translationY = page.height * position
        }
    }
}
