package com.evsaria.android.uikit.base.slide

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

/**
 * The slide-back frame of a page: the page below shows its content view while this one slides.
 * The content (the child over the preview) is dragged right from the left edge, or from anywhere
 * when full-screen drag is on; released past half the width or flung right, it settles out.
 */
open class CustomSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SlideLayout(context, attrs, defStyleAttr) {

    /** Whether a drag may start anywhere on the page rather than at its left edge only. */
    var isFullScreenDragEnabled = false
        private set

    private var settling = false

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            isFullScreenDragEnabled && child !== mPreviewView && canSlide()

        override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
            if (canSlide() && childCount > 1) {
                dragHelper.captureChildView(mContentView, pointerId)
            }
        }

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            modifyPreviewView()
        }

        override fun getViewHorizontalDragRange(child: View): Int = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            mPreviewView.invalidate()
            mSlidingListeners.forEach { it.onPanelSlide(changedView) }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val out = mCanSlideRightOut && (releasedChild.left > width / 2 || xvel > dragHelper.minVelocity)
            settling = dragHelper.settleCapturedViewAt(if (out) width else 0, 0)
            invalidate()
        }
    })

    init {
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
    }

    fun setEnableFullScreenDrag(enable: Boolean) {
        isFullScreenDragEnabled = enable
    }

    override fun extractViewFromActivity(activity: Activity): View? =
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        canSlide() && childCount > 1 && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canSlide() || childCount < 2) {
            return super.onTouchEvent(event)
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            mSlidingListeners.forEach { it.continueSettling(mContentView, true) }
            postInvalidateOnAnimation()
        } else if (settling) {
            settling = false
            mSlidingListeners.forEach { it.continueSettling(mContentView, false) }
        }
    }

    /** True once the page's content (the child over the preview) was slid past half the width. */
    override fun shouldFinish(): Boolean {
        val content = getChildAt(1) ?: return false
        return width > 0 && content.left + content.translationX > width / 2f
    }
}
