/*
 * Scrolls a horizontal strip of tab views so that the tab for the current ViewPager page stays
 * centered on screen, and interpolates the scroll while a page is swiped between two tabs.
 * setupMainTabStrip attaches the pager and tabs and precomputes the scrollX that centers each tab.
 * onGlobalLayout rebuilds those values when the last tab moves or resizes. Pager callbacks, touch
 * events and a 50 ms polling runnable report selections, drag starts, scroll states, and whether
 * the tab at currentTabIndex is mostly out of view, to OnMainTabStripScrollListener.
 */
package com.bytedance.awemeopen.apps.framework.feed.follow

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.HorizontalScrollView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.base.view.scrollablelayout.DmtViewPager
import com.bytedance.awemeopen.apps.framework.feed.follow.util.MainHandler
import com.bytedance.awemeopen.apps.framework.utils.ScreenUtils2
import com.bytedance.awemeopen.infra.base.log.AoLog

class MainTabStripScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener {

    /**
     * Half the screen width, rounded. Subtracting it from a tab's center x gives the scrollX that
     * puts that center mid-screen; a 1080 px screen gives 540.
     */
    private val centerOffset: Int = (ScreenUtils2.getScreenWidth(context) / 2f + 0.5f).toInt()

    /**
     * The tab that checkLastTabFullyGone measures. -1 or any out-of-range value is clamped to the
     * last tab there.
     */
    private var currentTabIndex: Int = -1

    private var listener: OnMainTabStripScrollListener? = null

    private var viewPager: DmtViewPager? = null

    private var tabViews: List<View>? = null

    private var leftSpace: Int = 0

    /**
     * The largest right edge seen by checkLastTabFullyGone. It only grows there, and setLeftSpace
     * resets it to the current right.
     */
    private var maxScrollViewRight: Int = 0

    /**
     * The centering scrollX of each tab, index-aligned with tabViews, used as the start point of
     * swipe interpolation.
     */
    private var tabStartScrollXList: MutableList<Int>? = null

    private var lastTabSize: TabSizePair = TabSizePair()

    /**
     * A value of -1 here or in lastPositionOffset means no swipe baseline exists yet.
     */
    private var lastPosition: Int = -1

    private var lastPositionOffset: Float = -1f

    private var isDragging: Boolean = false

    /**
     * Once a selection has been reported, further onPageSelected calls are ignored until
     * selectRunnable clears this flag.
     */
    private var selectPending: Boolean = false

    private var lastTouchX: Float = 0.0f

    private var currentPosition: Int = 0

    private var lastDragTime: Long = 0L

    private val scrollHandler: Handler = Handler()

    /**
     * Starts at Int.MAX_VALUE so the first poll after a release sees a change and reports FLING.
     */
    private var lastScrollX: Int = Int.MAX_VALUE

    private val scrollRunnable by lazy {
        object : Runnable {
            /**
             * Polls every 50 ms after a touch release. It reports FLING while scrollX keeps
             * changing, and IDLE once scrollX is unchanged over one interval, then stops.
             */
            override fun run() {
                if (scrollX == lastScrollX) {
                    listener?.onScrollStateChanged(OnMainTabStripScrollListener.TouchScrollState.IDLE)
                    scrollHandler.removeCallbacks(this)
                    return
                }
                listener?.onScrollStateChanged(OnMainTabStripScrollListener.TouchScrollState.FLING)
                lastScrollX = scrollX
                scrollHandler.postDelayed(this, 50)
            }
        }
    }

    private val selectRunnable by lazy {
        object : Runnable {
            override fun run() {
                selectPending = false
                listener?.onDragStart()
            }
        }
    }

    private companion object {}

    init {
        viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        if (getWidth() <= 0) {
            return
        }
        if (!tabViews.isNullOrEmpty()) {
            val view = tabViews!!.last()
            // The recorded size lets layout passes that leave the last tab unchanged skip the
            // rebuild and re-centering.
            if (view.width != lastTabSize.width || view.left != lastTabSize.left) {
                AoLog.info("MainTabStripScrollView", "onGlobalLayout measured")
                updateTabStartScrollXList()
                scrollToTab(currentPosition)
                checkLastTabFullyGone()
                lastTabSize.width = view.width
                lastTabSize.left = view.left
            }
        }
    }

    fun setupMainTabStrip(
        pager: DmtViewPager?,
        tabs: List<View>?,
        leftSpace: Int,
        currentTabIndex: Int
    ) {
        val tabs2 = tabs
        this.viewPager = pager
        this.tabViews = tabs2
        this.leftSpace = leftSpace
        this.currentTabIndex = currentTabIndex
        AoLog.info("MainTabStripScrollView", "setupMainTabStrip called")
        // Removing the listener first keeps a repeated setup from registering it twice on the same
        // pager.
        pager?.removePageListener(this)
        pager?.addPageListener(this)
        checkLastTabFullyGone()
        // Uses the tabs' current left and width values. If the tabs are not laid out yet,
        // onGlobalLayout rebuilds the list once the last tab gets a size.
        updateTabStartScrollXList()
    }

    fun setLeftSpace(leftSpace: Int) {
        if (leftSpace != this.leftSpace) {
            this.leftSpace = leftSpace
            post(object : Runnable {
                override fun run() {
                    maxScrollViewRight = right
                }
            })
        }
    }

    private fun updateTabStartScrollXList() {
        if (tabStartScrollXList == null) {
            tabStartScrollXList = mutableListOf<Int>()
        } else {
            tabStartScrollXList!!.clear()
        }
        tabViews?.forEach {
            // Takes the tab's rounded center and subtracts centerOffset. For left 300, leftSpace
            // 20, width 100 and centerOffset 540, (300+20+50+0.5).toInt() - 540 = -170.
            // HorizontalScrollView.scrollTo clamps negative values to 0.
            tabStartScrollXList?.add(((it.left + leftSpace + it.width / 2f + 0.5f).toInt() - centerOffset))
        }
        AoLog.info(
            "MainTabStripScrollView",
            "checkTabStartScrollXList mTabStartScrollXList=$tabStartScrollXList"
        )
    }

    fun setOnMainTabStripScrollListener(listener: OnMainTabStripScrollListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs on every scroll step, so the listener can receive the same result many times in a
        // row.
        checkLastTabFullyGone()
    }

    private fun checkLastTabFullyGone() {
        AoLog.info("MainTabStripScrollView", "checkMainTabStripScrollListener called")
        val size = tabViews?.size ?: 0
        if (size > 0) {
            if (currentTabIndex < 0 || currentTabIndex >= size) {
                currentTabIndex = size - 1
            }
            val lastTabView = tabViews?.get(currentTabIndex) ?: return

            if (right > maxScrollViewRight) {
                maxScrollViewRight = right
            }
            if (maxScrollViewRight <= 0) {
                AoLog.info(
                    "MainTabStripScrollView",
                    "checkMainTabStripScrollListener mMaxScrollViewRight lt zero."
                )
                return
            }

            val layoutParams = lastTabView.layoutParams
            val leftMargin =
                if (layoutParams is RelativeLayout.LayoutParams) layoutParams.leftMargin else 0
            val lastTabViewPositionArray = IntArray(2)
            lastTabView.getLocationOnScreen(lastTabViewPositionArray)
            val thisPositionArray = IntArray(2)
            (parent as? View)?.getLocationOnScreen(thisPositionArray)
            val lastTabViewStartX =
                lastTabViewPositionArray[0] - thisPositionArray[0] + lastTabView.paddingLeft + leftMargin
            AoLog.info(
                "MainTabStripScrollView",
                "checkMainTabStripScrollListener lastTabViewStartX=" + lastTabViewStartX + ", mMaxScrollViewRight=" + maxScrollViewRight
            )
            val lastTabFullyGone =
                maxScrollViewRight - lastTabViewStartX <= lastTabView.width * 0.33333334f
            listener?.onLastTabFullyGone(lastTabFullyGone)
            AoLog.info(
                "MainTabStripScrollView",
                "checkMainTabStripScrollListener onLastTabFullyGone=$lastTabFullyGone"
            )
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        currentPosition = position
        updateScrollForOffset(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // Reports only the first selection after the flag was cleared. Any pending selectRunnable
        // is cancelled so it cannot clear the flag right after this report.
        if (!selectPending) {
            var pos2: String? = null
            val tabs = tabViews ?: emptyList()
            if (position < tabs.size) {
                pos2 = (tabs[position] as? TabIdProvider)?.currentTabId
            }
            MainHandler.cancel(selectRunnable)
            listener?.onTabSelected(pos2)
            selectPending = true
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.rawX
        }
        // dispatchTouchEvent sees the whole gesture even when a child consumes it. Lifting more
        // than 30 px to the right of the press schedules selectRunnable.
        if (ev?.action == MotionEvent.ACTION_UP && ev.rawX - lastTouchX > 30) {
            MainHandler.schedule(selectRunnable, 50L)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                // Clearing the baseline makes the next swipe start fresh before the snap.
                lastPosition = -1
                lastPositionOffset = -1f
                isDragging = false
                scrollToTab(currentPosition)
            }

            ViewPager.SCROLL_STATE_DRAGGING -> {
                isDragging = true
                val now = System.currentTimeMillis()
                // Snaps only if the previous drag began at least 600 ms earlier; faster repeated
                // drags keep the interpolated scroll.
                if (now - lastDragTime >= 600L) {
                    scrollToTab(currentPosition)
                }
                lastDragTime = now
                listener?.onDragStart()
            }

            // Settling without a drag, such as a programmatic page change, snaps directly. After a
            // drag, the interpolation and the idle snap handle the scroll.
            ViewPager.SCROLL_STATE_SETTLING -> if (!isDragging) {
                scrollToTab(currentPosition)
            }
        }
    }

    private fun updateScrollForOffset(position: Int, positionOffset: Float) {
        if (tabViews == null || tabViews!!.isEmpty()) {
            return
        }
        if (positionOffset == 0f) {
            scrollToTab(position)
            return
        }

        // The first callback of a swipe only records a baseline, because the direction test needs
        // a previous value to compare against.
        if (lastPositionOffset == -1f || lastPosition == -1) {
            lastPositionOffset = positionOffset
            lastPosition = position
            return
        }

        val t = position + 1 < tabViews!!.size

        if (position >= tabViews!!.size) {
            return
        }

        var scrollOffset = 0
        val offsetFactor: Float
        var view: View?

        // Interpolate between the stored start scroll position and the centered position of the neighbouring tab
        if (position > lastPosition || (position == lastPosition && positionOffset > lastPositionOffset)) {
            // Moving forward interpolates from the stored start of position toward the center of
            // the next tab, or of the same tab when it is the last one. Moving back starts from
            // the next tab's stored value and uses factor 1 - offset.
            view = tabViews!![if (t) position + 1 else position]
            scrollOffset = tabStartScrollXList?.get(position) ?: 0
            offsetFactor = positionOffset
        } else {
            view = tabViews!![position]
            scrollOffset = tabStartScrollXList?.get(if (t) position + 1 else position) ?: 0
            offsetFactor = 1f - positionOffset
        }

        // For start 100, target center 400 and a forward offset of 0.25, (400-100)*0.25+100 = 175.
        // Backward with the same offset, (100-400)*0.75+400 = 175, so both directions agree.
        val targetScrollX = ((view.left + leftSpace + view.width / 2.0f + 0.5f).toInt() - centerOffset - scrollOffset) * offsetFactor + scrollOffset

        if (positionOffset != 0.0f) {
            scrollTo(targetScrollX.toInt(), 0)
        }
        lastPositionOffset = positionOffset
        lastPosition = position

    }

    fun scrollToTab(position: Int) {
        if (tabViews == null || position < 0 || position >= tabViews!!.size) {
            return
        }

        val tabView = tabViews!![position]
        // Uses the same centering formula as updateTabStartScrollXList, but truncates instead of
        // rounding.
        val newScrollX = (tabView.left + leftSpace + tabView.width / 2.0f).toInt() - centerOffset

        scrollTo(newScrollX, 0)
        AoLog.info(
            "MainTabStripScrollView",
            "scrollToTabFinal position=$position newScrollX=$newScrollX left=${tabView.left} leftSpace=$leftSpace tabWidth=${tabView.width}"
        )
    }

    fun getTabViewList(): List<View>? {
        return tabViews
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                // A finger drag on the strip reports a drag start and TOUCH_SCROLL, and stops any
                // running poll.
                listener?.onDragStart()
                listener?.onScrollStateChanged(OnMainTabStripScrollListener.TouchScrollState.TOUCH_SCROLL)
                scrollHandler.removeCallbacks(scrollRunnable)
            }

            MotionEvent.ACTION_UP -> {
                scrollHandler.post(scrollRunnable)
            }
        }
        return super.onTouchEvent(ev)
    }


    interface OnMainTabStripScrollListener {
        fun onTabSelected(tabId: String?)
        fun onDragStart()
        fun onLastTabFullyGone(isLastTabFullyGone: Boolean)
        fun onScrollStateChanged(state: TouchScrollState)

        enum class TouchScrollState {
            IDLE,
            FLING,
            TOUCH_SCROLL
        }
    }

    data class TabSizePair(var width: Int = 0, var left: Int = 0)

}
