package com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * A profile page's vertical layout: a header above tabs and a pager of lists. Dragging up first
 * scrolls the header away (up to the max scroll height), then the lists scroll; dragging down
 * brings the header back once the showing list is at its top. Scroll positions are reported to
 * the [ScrollCallback]s.
 */
open class DampScrollableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Called as the header scrolls; each method has an empty default. */
    interface ScrollCallback {
        fun onScrollChanged(currentY: Int, maxY: Int) {}

        fun onScroll(currentY: Int, maxY: Int) {}

        /** True consumes the pull-down that starts at the top. */
        fun onScrollTopReached(): Boolean = false

        fun onDampScroll(offset: Float, velocityY: Float) {}

        /** The finger left after a drag; true means the callback handled the release itself. */
        fun onDampRelease(): Boolean = false

        /** A fling of the header (px/s); this layout does not fling, so it never reports one. */
        fun onFling(velocityX: Float, velocityY: Float) {}

        /** Scrolling has stopped; true means the callback handled it. */
        fun onScrollStop(): Boolean = false
    }

    @get:JvmName("helperValue")
    val helper = ScrollHelper()

    /** The smallest scroll position; negative lets the header be pulled past the top. */
    @get:JvmName("minYValue")
    @set:JvmName("putMinY")
    var minY: Int = 0

    private var maxScrollHeight = 0
    private var canScrollUp = true
    private var scrollable = true
    private var tabsMarginTop = 0
    private val callbacks = ArrayList<ScrollCallback>()
    private val scrollableViews = ArrayList<View>()
    private var childViewPager: ViewPager? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f

    init {
        orientation = VERTICAL
    }

    fun getHelper(): ScrollHelper = helper

    fun setMinY(minY: Int) {
        this.minY = minY
    }

    fun setMaxScrollHeight(height: Int) {
        maxScrollHeight = maxOf(0, height)
        if (scrollY > maxScrollHeight) scrollToY(maxScrollHeight)
    }

    fun setCanScrollUp(canScrollUp: Boolean) {
        this.canScrollUp = canScrollUp
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun setTabsMarginTop(margin: Int) {
        tabsMarginTop = margin
    }

    fun setChildViewPager(viewPager: ViewPager?) {
        childViewPager = viewPager
    }

    fun setScrollableView(view: View?) {
        if (view != null && !scrollableViews.contains(view)) scrollableViews.add(view)
    }

    fun removeScrollableView(view: View?) {
        scrollableViews.remove(view)
    }

    fun addScrollCallback(callback: ScrollCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeScrollCallback(callback: ScrollCallback) {
        callbacks.remove(callback)
    }

    /** Back to the top, callbacks told. */
    fun reset() = scrollToY(0)

    fun resetScroll() = scrollToY(0)

    fun resetScrollState() {
        lastY = 0f
    }

    /** Clamps the position to the current bounds again (after the max scroll height changed). */
    fun updateScrollState() = scrollToY(scrollY)

    private fun scrollToY(y: Int) {
        val target = y.coerceIn(minOf(minY, 0), maxScrollHeight)
        val old = scrollY
        if (target != old) scrollTo(0, target)
        for (cb in ArrayList(callbacks)) {
            cb.onScrollChanged(target, maxScrollHeight)
            cb.onScroll(target, maxScrollHeight)
        }
    }

    private fun listAtTop(): Boolean {
        if (!helper.isTop()) return false
        return scrollableViews.none { it.isShown && it.canScrollVertically(-1) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!scrollable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val dx = ev.x - downX
                lastY = ev.y
                if (abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                    if (dy < 0 && canScrollUp && scrollY < maxScrollHeight) return true
                    if (dy > 0 && scrollY > minOf(minY, 0) && listAtTop()) {
                        if (scrollY == 0 && callbacks.any { it.onScrollTopReached() }) return false
                        return true
                    }
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!scrollable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - lastY
                lastY = event.y
                val target = scrollY - dy.toInt()
                scrollToY(if (dy < 0 && !canScrollUp) minOf(target, maxOf(scrollY, 0)) else target)
                for (cb in ArrayList(callbacks)) cb.onDampScroll(-dy, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                var handled = false
                for (cb in ArrayList(callbacks)) handled = cb.onDampRelease() || handled
                for (cb in ArrayList(callbacks)) handled = cb.onScrollStop() || handled
                // A header pulled past the top springs back unless a callback took the release.
                if (!handled && scrollY < 0) scrollToY(0)
            }
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The pager gets the whole height less the tabs' top margin, so the lists fill the page
        // once the header is scrolled away.
        val pager = childViewPager ?: return
        if (pager.parent !== this) return
        val height = MeasureSpec.getSize(heightMeasureSpec) - tabsMarginTop
        if (height > 0 && pager.layoutParams.height != height) {
            pager.layoutParams = (pager.layoutParams as ViewGroup.LayoutParams).also { it.height = height }
        }
    }
}
