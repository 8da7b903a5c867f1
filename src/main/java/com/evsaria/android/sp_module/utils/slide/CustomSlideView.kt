/*
 * Slide-to-dismiss container that lets the content view be dragged to the right with
 * ViewDragHelper, while a preview view behind it grows and brightens. dispatchTouchEvent
 * classifies each gesture as horizontal or vertical once it passes the touch slop.
 * onInterceptTouchEvent and onTouchEvent then feed the helper, and ViewDragCallback clamps, tracks
 * and settles the content. dragOffsetX and currentY are shared by the callback, canSlideRightOut
 * and onLayout, which places the content at that offset. The settled flag blocks touches while a
 * release settles between the edges, and computeScroll drives that animation and notifies sliding
 * listeners.
 */
package com.evsaria.android.sp_module.utils.slide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.bytedance.common.utility.UIUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.sp_module.utils.ScreenUtils2
import com.evsaria.android.sp_module.utils.base.BaseActivity
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

open class CustomSlideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlideLayout(context, attrs, defStyleAttr) {


    companion object

    /**
     * Status bar height when the device has a notch and the context is a BaseActivity, otherwise
     * 0.
     */
    private val topInset: Int

    /**
     * When false, the callback reports a horizontal drag range of 0 for the content.
     */
    private var fullScreenDragEnabled = false

    private val dragHelper: ViewDragHelper

    /**
     * Current left of the content view in pixels, never below 0 after clamping. onLayout reads it
     * so that a relayout keeps the dragged position.
     */
    private var dragOffsetX = 0
    /**
     * Top used for the content view in onLayout. It changes only through setCurrentY.
     */
    private var currentY = 0
    /**
     * True after a release leaves the content between 0 and the full width. It swallows all
     * touches until onViewPositionChanged sees the content reach either edge.
     */
    private var settled = false
    private val touchSlop: Int
    private var downX = 0f
    private var downY = 0f
    /**
     * Direction codes. A gesture's direction is decided once, then held until the next ACTION_DOWN
     * resets it to directionNone.
     */
    private val verticalDirection = 1
    private val horizontalDirection = 0
    private val directionNone = -1
    private var dragDirection = directionNone
    /**
     * Set on each move to whether the pointer is below its down position.
     */
    private var draggingDown = false
    /**
     * Prevents onTouchEvent from capturing the content view more than once per gesture.
     */
    private var captured = false

    init {
        topInset = if (ScreenUtils2.hasNotch(context) && context is BaseActivity) {
            ScreenUtils2.getStatusBarHeight(context)
        } else 0
        val viewDragCallback = ViewDragCallback()
        dragHelper = ViewDragHelper.create(this, viewDragCallback)
        // Left-edge tracking is set up here only when right slide-out is allowed, so
        // onEdgeDragStarted fires only in that case. The other touch methods re-read
        // mCanSlideRightOut on each event.
        if (mCanSlideRightOut) {
            dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
        }
        // Pointer travel in pixels that must be passed before a gesture is classified.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    fun setCurrentY(currentY: Int) {
        this.currentY = currentY
    }

    fun setEnableFullScreenDrag(enableDrag: Boolean) {
        fullScreenDragEnabled = enableDrag
    }

    /**
     * Returns the activity's decor view after sending an aggregated-visible signal to its
     * SimpleDraweeView descendants. A null activity gives null.
     */
    override fun getViewForActivity(activity: Activity?): View? {
        val activityWindow = activity?.window ?: return null
        val decorView = activityWindow.decorView ?: return null
        propagateVisibilityAggregation(decorView)
        return decorView
    }

    @SuppressLint("NewApi")
    private fun propagateVisibilityAggregation(view: View) {
        // The walk runs only on API 24 exactly, or above it when the app targets 24 or later. It
        // recurses through each ViewGroup and calls onVisibilityAggregated(true) on each
        // SimpleDraweeView it finds.
        if(Build.VERSION.SDK_INT ==Build.VERSION_CODES.N || (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && context.applicationInfo.targetSdkVersion>= Build.VERSION_CODES.N)){
            if(view is ViewGroup) {
                val childCount = view.childCount
                for (i in 0 until childCount) {
                    val child = view.getChildAt(i)
                    propagateVisibilityAggregation(child)
                }
            }else if(view is SimpleDraweeView){
                view.onVisibilityAggregated(true)
            }
        }
    }

    /**
     * The view counts as slid out when a horizontal offset reaches the full width, or a vertical
     * gesture's currentY reaches the full height. Example: width 1080 and dragOffsetX 1080 during
     * a horizontal drag gives true.
     */
    override fun canSlideRightOut(): Boolean {
        return (isHorizontalDrag() && dragOffsetX >= measuredWidth)
                || (isVerticalDrag() && currentY >= measuredHeight)
    }

    override fun computeScroll() {
        // While a settle is still animating, listeners hear true and another frame is scheduled.
        // Once the settle stops, every later computeScroll reports false to them.
        if (dragHelper.continueSettling(true)) {
            for (slidingListner in mSlidingListeners) {
                slidingListner.onPanelVisibilityChanged(this, true)
            }
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            for (slidingListner in mSlidingListeners) {
                slidingListner.onPanelVisibilityChanged(this, false)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While a release is settling, every touch is dropped and reported as unhandled.
        if (settled) return false
        if (!canSlide()) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                draggingDown = false
                dragDirection = directionNone
                captured = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Direction is fixed the first time one axis passes the slop and exceeds the other
                // axis. Example: with slop 16, dx 30 and dy 10 give horizontal, while dx 10 and dy
                // 12 stay none and are checked again on the next move.
                if (dragDirection == directionNone) {

                    val dx = abs(ev.x - downX)
                    val dy = abs(ev.y - downY)
                    dragDirection = if (dx > touchSlop && dx > dy) {
                        horizontalDirection
                    } else if (dy > touchSlop && dy > dx) {
                        verticalDirection
                    } else directionNone
                }

                draggingDown = ev.y > downY
            }

        }
        return super.dispatchTouchEvent(ev)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Without right slide-out the helper is never asked. Otherwise it decides, which lets a
        // left-edge drag take events from children.
        if (!mCanSlideRightOut) {
            return super.onInterceptTouchEvent(ev)
        }
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (settled || !canSlide()) {
            return super.onTouchEvent(event)
        }
        // A horizontal gesture captures the content directly with pointer id 0, so a drag can
        // start anywhere and not only at the edge. This happens only when the content is a direct
        // child.
        if (mCanSlideRightOut && isHorizontalDrag()) {
            if (!captured && mContentView.parent === this) {
                dragHelper.captureChildView(mContentView, 0)
                captured = true
            }
        }

        // Kotlin precedence reads this as (mCanSlideRightOut && horizontal) || vertical, so
        // vertical gestures reach the helper even without right slide-out.
        if (mCanSlideRightOut && isHorizontalDrag() || isVerticalDrag()) {
            dragHelper.processTouchEvent(event)
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true
    }

    private fun isHorizontalDrag(): Boolean {
        return dragDirection == horizontalDirection
    }

    private fun isVerticalDrag(): Boolean {
        return dragDirection == verticalDirection
    }

    private inner class ViewDragCallback : ViewDragHelper.Callback() {
        /**
         * Start time of the current capture, used to estimate drag speed on release.
         */
        private var captureTime: Long = System.currentTimeMillis()

        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            // The child is never moved vertically.
            return 0
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            // Only a horizontal drag moves the child, and never past the left edge.
            var newLeft = 0
            if (isHorizontalDrag()) {
                // The clamped left is also stored in dragOffsetX before the helper moves the view.
                dragOffsetX = if (left < 0) 0 else left
                newLeft = dragOffsetX
            }
            return newLeft
        }

        /**
         * ViewDragHelper checks horizontal slop only for a child with a positive range. A range of
         * 0 stops the helper from starting a drag on its own over the content.
         */
        override fun getViewHorizontalDragRange(child: View): Int {
            return if (fullScreenDragEnabled) {
                child.measuredWidth
            } else {
                0
            }
        }


        /**
         * Each capture restarts the speed timer, refreshes the background and resets the preview
         * to 0.95 scale and 0.6 alpha. These are the values onViewPositionChanged gives at offset
         * 0.
         */
        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            super.onViewCaptured(capturedChild, activePointerId)
            captureTime = System.currentTimeMillis()
            refreshBackground()

            mPreviewView.setPreViewScale(0.95f)

            mPreviewView.setPreviewAlpha(0.6f)
            mPreviewView.invalidate()
        }


        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)

            // A release part way across locks touches until the settle reaches 0 or the full
            // width.
            if (isHorizontalDrag() && dragOffsetX != 0 && dragOffsetX != measuredWidth) {
                settled = true
            }

            if (isHorizontalDrag()) {
                val settleDestX: Int

                // The content slides out if it is past a quarter of the width or its average speed
                // since capture exceeds 500 dp per second. Example: width 1080 and offset 200
                // after 250 ms give 800 px/s, below 1500 at density 3, so it settles back to 0.
                if (dragOffsetX > measuredWidth / 4
                    || dragOffsetX * 1000f / (System.currentTimeMillis() - captureTime) > UIUtils.dip2Px(
                        context,
                        500f
                    )
                ) {
                    settleDestX = measuredWidth
                } else {
                    settleDestX = 0
                }
                // invalidate leads to computeScroll, which keeps the settle running frame by
                // frame.
                dragHelper.settleCapturedViewAt(settleDestX, 0)
                invalidate()
            }
        }

        /**
         * A drag from the left edge captures the content only when sliding is allowed and the
         * content is a direct child.
         */
        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            if (canSlide() && mContentView.parent === this@CustomSlideView) {
                dragHelper.captureChildView(mContentView, pointerId);
            }
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (isHorizontalDrag()) {
                // The offset follows the real left. Reaching 0 or the full width lifts the settled
                // lock set on release.
                dragOffsetX = left
                if (settled && (dragOffsetX == 0 || dragOffsetX == measuredWidth)) {
                    settled = false
                }
                // Scale and alpha rise linearly with progress. At 540 of 1080, scale is about
                // 0.975 and alpha is 0.8, and at the full width both reach about 1.0.
                mPreviewView.setPreViewScale(dragOffsetX.toFloat() / measuredWidth.toFloat() * 0.050000012f + 0.95f)

                mPreviewView.setPreviewAlpha(0.6f + dragOffsetX.toFloat() / measuredWidth.toFloat() * 0.39999998f)
                mPreviewView.invalidate()
            }
            // Listeners hear about every position change, horizontal or not.
            for (slidingListner in mSlidingListeners) {
                slidingListner.onPanelSlide(mContentView)
            }
        }

    }

    /**
     * The content view is laid out at (dragOffsetX, currentY) with this view's full size, and the
     * method returns there. Children after it are not laid out here, and those before it follow
     * FrameLayout gravity rules.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom
        // These are right and bottom limits with padding removed, not sizes. The centering steps
        // subtract the start padding again to get the free space.
        val width = r - l - paddingRight
        val height = b - t - paddingBottom
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child == mContentView) {
                val destLeft = dragOffsetX
                child.layout(destLeft, currentY, destLeft + this.width, currentY + this.height)
                return
            }
            if (child.visibility == GONE) {
                continue
            }
            val lp = child.layoutParams as FrameLayout.LayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            var childLeft: Int = paddingLeft
            var childTop: Int = paddingTop
            var gravity = lp.gravity
            // A gravity of -1 means none was set, so it defaults to top-start.
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }
            val layoutDirection = layoutDirection
            val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
            val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK
            when (absoluteGravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.CENTER_HORIZONTAL -> {
                    // Example: bounds 1080 wide, no padding and a 400-wide child give an offset of
                    // 340, which is then shifted by leftMargin minus rightMargin.
                    val offsetHorizontal = (width - paddingLeft - childWidth) / 2
                    childLeft = childLeft + offsetHorizontal + lp.leftMargin - lp.rightMargin
                }
                Gravity.RIGHT -> {
                    childLeft = width - childWidth - lp.rightMargin
                }
                Gravity.LEFT -> childLeft += lp.leftMargin
                else -> childLeft += lp.leftMargin
            }
            when (verticalGravity) {
                Gravity.CENTER_VERTICAL -> {
                    val offsetVertical = (height - paddingTop - childHeight) / 2
                    childTop = childTop + offsetVertical + lp.topMargin - lp.bottomMargin
                }
                Gravity.BOTTOM -> {
                    childTop = height - childHeight - lp.bottomMargin
                }
                Gravity.TOP -> childTop += lp.topMargin
                else -> childTop += lp.topMargin
            }
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        }

    }
}
