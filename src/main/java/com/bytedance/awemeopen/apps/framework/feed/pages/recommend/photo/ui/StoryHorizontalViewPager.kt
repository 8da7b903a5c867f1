/*
 * Decides for each gesture whether a horizontal swipe stays inside this ViewPager, is swallowed at
 * an edge, or is handed to an outer container. onInterceptTouchEvent stores the down point. On
 * each move it compares the offsets against 20 px and the touch slop, asking a PlaybackGuard and a
 * SwipeStateProvider for the edge and lock state. Flags set there make onTouchEvent consume the
 * rest of the gesture, or call resetSwipe on up or cancel. canScrollHorizontally reports edges as
 * unscrollable when the guard says so, and a page-change listener mirrors the scroll state these
 * checks read.
 */
package com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.OnSwipeListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.PageCompletionListener
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.PlaybackGuard
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.photo.ui.api.SwipeStateProvider
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.base.npth.ExceptionReporter
import kotlin.math.abs

/**
 * 图集Viewpager 拦截边界事件和将竖值动作移交给上层开启滑动切换上下页
 */
open class StoryHorizontalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * When true, canScrollHorizontally returns false and onInterceptTouchEvent returns false at
     * once, without tracking the gesture.
     */
    private var disableScroll = false
    /**
     * When true, canScrollHorizontally returns true for any direction the guard did not already
     * block, even where ViewPager itself has no page to scroll to.
     */
    private var disableOutScroll = false

    private var downX: Float = 0f
    private var downY: Float = 0f
    var scrollState: Int = 0
        private set
    /**
     * Set when a move past 20 px at an edge is taken by this pager. While either flag is set,
     * onTouchEvent consumes events without paging, and a down that reaches the reset in
     * onInterceptTouchEvent clears both.
     */
    private var interceptedFirstPage = false
    private var interceptedLastPage = false
    // 外部容器滚动控制器
    var swipeOutListener: OnSwipeListener? = null
    /**
     * onPageCompleted fires on every move where horizontal travel beats both the slop and the
     * vertical travel, so it can run many times in one gesture.
     */
    var scrollListener: PageCompletionListener? = null
        set(value) {
            field = value
        }
    private var scrollInterceptor: SwipeStateProvider? = null
    /**
     * Limits the bounce interception to once per gesture; it is cleared together with resetSwipe
     * on up or cancel.
     */
    private var lastSlideLeftHandled = false
    var enableBounce = false
    private var bounceActive = false
    protected var slidesPhotosViewPagerInterceptor: PlaybackGuard? = null

    // The minimum distance required to start dragging the viewpager
    private var touchSlop = -1
    /**
     * -1 means no pointer is tracked, and moves then return false before any other check.
     */
    private var activePointerId = -1

    init {
        // keep track of the pager's scroll state
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {}
        })
    }

    fun setScrollInterceptor(scrollInterceptor: SwipeStateProvider?) {
        this.scrollInterceptor = scrollInterceptor
    }

    fun setDisableScroll(disableScroll: Boolean) {
        this.disableScroll = disableScroll
    }

    fun setDisableOutScroll(disableOutScroll: Boolean) {
        this.disableOutScroll = disableOutScroll
    }

    fun setISlidesPhotosViewPagerInterceptor(interceptor: PlaybackGuard?) {
        this.slidesPhotosViewPagerInterceptor = interceptor
    }

    /**
     * Checks run in order. disableScroll wins first; then the guard's edge checks return false
     * even if disableOutScroll is set; only after that is true forced. Example: direction 1 with
     * canLoop() true gives false, while canLoop() false with disableOutScroll set gives true.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        if (disableScroll) {
            return false
        }
        // 右滑到尽头，向左继续滑
        if (direction > 0 && slidesPhotosViewPagerInterceptor?.canLoop() == true) {
            Log.d("slides_scroll", "interceptLastPage false ")
            return false
        } else if (direction < 0 && slidesPhotosViewPagerInterceptor?.canAutoPlay() == true) {
            Log.d("slides_scroll", "interceptFirstPage false ")
            return false
        }

        if (disableOutScroll) {
            return true
        }

        return super.canScrollHorizontally(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (disableScroll) {
            return false
        }
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        }
        // Matches the raw action, so multi-touch actions such as ACTION_POINTER_DOWN skip these
        // branches and go straight to ViewPager.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.d("slides_scroll", "ACTION_DOWN ")
                downX = ev.x
                downY = ev.y
                activePointerId = ev.getPointerId(0)

                if (enableBounce && bounceActive && scrollInterceptor?.isSwipeLocked() == true) {
                    lastSlideLeftHandled = false
                }

                // Returning here skips both the flag reset and ViewPager's own interception, so
                // edge flags from the previous gesture stay set.
                if (scrollState == SCROLL_STATE_SETTLING && scrollInterceptor?.isSwipeEnabled() == true) {
                    return false
                }
                interceptedLastPage = false
                interceptedFirstPage = false
            }
            MotionEvent.ACTION_MOVE -> {
                Log.d("slides_scroll", "ACTION_MOVE ")
                val pointerId = activePointerId
                if (pointerId == -1) {
                    return false
                }
                val pointerIndex: Int = ev.findPointerIndex(pointerId)
                if (pointerIndex == -1) {
                    return false
                }
                val x: Float = ev.getX(pointerIndex)
                val y = ev.getY(pointerIndex)
                // Example: dx = 40 and dy = 10 with a slop of 16 fires it; dx = 10 does not.
                if ((abs(x - downX)) > touchSlop && abs(x - downX) > abs(y - downY)) {
                    scrollListener?.onPageCompleted()
                }

                // downX - x > 0 means the finger moved left; with bounce enabled, active and
                // locked, the first such move is intercepted.
                if (enableBounce && bounceActive && downX - x > 0 && !lastSlideLeftHandled && scrollInterceptor?.isSwipeLocked() == true) {
                    Log.d("slides_scroll", "interceptLastSlideLeft return true")
                    lastSlideLeftHandled = true
                    return true
                }

                // Example: down at x = 300 and a move to x = 270 give -30, below -20, so with
                // canLoop() true the gesture is taken from any child.
                if (x - downX < -20 && slidesPhotosViewPagerInterceptor?.canLoop() == true) {
                    // swipe left, next
                    Log.d("slides_scroll", "slidesPhotosViewPagerInterceptor.interceptLastPage return false")
                    interceptedLastPage = true
                    return true
                }

                if (x - downX > 20 && slidesPhotosViewPagerInterceptor?.canAutoPlay() == true) {
                    // swipe right, prev
                    Log.d("slides_scroll", "slidesPhotosViewPagerInterceptor.interceptFirstPage return false")
                    interceptedFirstPage = true
                    return true
                }

                // hand the swipe over to the outer container at the first or last page
                if (slidesPhotosViewPagerInterceptor?.canAutoPlay() == true && x - downX > 20 && y - downY > -touchSlop) {
                    if (swipeOutListener?.canSwipeNext() == true) {
                        swipeOutListener?.onSwipeStart()
                        return true
                    }
                } else if (slidesPhotosViewPagerInterceptor?.canLoop() == true && downX - x > 20) {
                    if (swipeOutListener?.canSwipePrevious() == true) {
                        swipeOutListener?.onSwipeEnd()
                        return true
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                Log.d("slides_scroll", "ACTION_CANCEL ")
                // Up and cancel both end tracking; if the bounce interception fired, resetSwipe
                // releases the locked swipe.
                activePointerId = -1
                if (enableBounce && lastSlideLeftHandled) {
                    scrollInterceptor?.resetSwipe()
                    lastSlideLeftHandled = false
                }
            }
            MotionEvent.ACTION_UP -> {
                Log.d("slides_scroll", "ACTION_UP ")
                activePointerId = -1
                if (enableBounce && lastSlideLeftHandled) {
                    scrollInterceptor?.resetSwipe()
                    lastSlideLeftHandled = false
                }
            }
        }
        val prevState = scrollState
        // Paths that did not return early still let ViewPager run its own interception, so its
        // drag tracking stays in step.
        val result = super.onInterceptTouchEvent(ev)
        if (scrollState == SCROLL_STATE_DRAGGING && prevState == SCROLL_STATE_SETTLING) {
            ev.action
        }

        Log.d("slides_scroll", "onInterceptTouchEvent result: $result")
        return result
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        Log.d("slides_scroll", "onTouchEvent ${ev?.action}")
        // Once this view has intercepted, up and cancel reach onTouchEvent instead of
        // onInterceptTouchEvent, so the bounce reset is repeated here.
        if (enableBounce && lastSlideLeftHandled) {
            if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
                scrollInterceptor?.resetSwipe()
                lastSlideLeftHandled = false
            }
        }
        if (interceptedLastPage || interceptedFirstPage) {
            Log.d("slides_scroll", "StoryHorizontalViewPager onTouchEvent ${ev?.action}")
            return true
        }
        return super.onTouchEvent(ev)
    }

    fun setBounceActive(active: Boolean) {
        this.bounceActive = active
    }

    override fun setOffscreenPageLimit(limit: Int) {
        // ViewPager's own setter raises limits below 1 to 1, so a new limit of 0 is written
        // straight into its private field by reflection, which skips the setter's repopulation. On
        // failure the error is reported at p1 and the field is left unchanged.
        if (limit != offscreenPageLimit && limit == 0) {
            try {
                val field = ViewPager::class.java.getDeclaredField("mOffscreenPageLimit")
                field.isAccessible = true
                field.set(this, limit)
            } catch (e: Exception) {
                ExceptionReporter.reportCustomException(
                    ErrorPriority.p1,
                    "StoryHorizontalViewPager",
                    "",
                    "setOffscreenPageLimit exception",
                    e
                )
            }
        } else {
            super.setOffscreenPageLimit(limit)
        }
    }

    companion object {
    }
}
