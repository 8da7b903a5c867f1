/*
 * Turns the pager's swiping on and off with one flag. While the flag is false, interception and
 * touch handling both return false before the pager sees the event, so touches go to parents or
 * children instead. The listener and position methods just forward to the pager's own calls.
 */
package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A view pager whose swiping can be turned off ([setScrollable]). */
open class DmtViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var scrollable = true

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun isScrollable(): Boolean = scrollable

    /**
     * Paging from code still works while swiping is off, because only the touch paths read the
     * flag.
     */
    fun setCurrentPosition(position: Int) {
        currentItem = position
    }

    fun addPageListener(listener: OnPageChangeListener) = addOnPageChangeListener(listener)

    fun removePageListener(listener: OnPageChangeListener) = removeOnPageChangeListener(listener)

    fun addPageChangeListener(listener: OnPageChangeListener) = addOnPageChangeListener(listener)

    fun removePageChangeListener(listener: OnPageChangeListener) = removeOnPageChangeListener(listener)

    /**
     * Short-circuit: with the flag off, the pager's gesture tracking is not run at all.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        scrollable && super.onTouchEvent(ev)
}
