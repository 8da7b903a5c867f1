/*
 * Shows a notification view that closes itself after a delay or after a vertical drag. showDelayed
 * attaches the view through MoneyRewardUiHelper and schedules closeRunnable, which fades the view
 * out and then asks the helper to detach it. Touch handling is split between two methods.
 * onInterceptTouchEvent records the down point and detects a drag, then takes over the gesture.
 * onTouchEvent moves the view during the drag and detaches it when the finger lifts or the gesture
 * is cancelled. The drag fields are shared across these calls and are reset only on ACTION_DOWN.
 */
package com.evsaria.android.m_moneyreward.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsaria.android.m_moneyreward.util.MoneyRewardUiHelper
import kotlin.math.abs

/**
 * Notification container that fades out after a delay, or is removed once it has been dragged vertically.
 */
class NotificationSlideUpCloseGesture @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The animation runs for 200 ms and moves translationY linearly from its current value to 0
     * while alpha drops from 1 to 0. For example, starting at -50, at fraction 0.5 the view sits
     * at -25 with alpha 0.5.
     */
    private val closeRunnable: Runnable = Runnable {
        val currentPos = translationY
        ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                val value = 1 - (it.animatedValue as? Float ?: 0F)
                translationY = currentPos * value
                alpha = value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Detaching is posted so it runs after the animator callback returns, not
                    // during it.
                    post {
                        MoneyRewardUiHelper.instance.detachView(this@NotificationSlideUpCloseGesture)
                    }
                }

                // A cancelled animation still detaches the view, so the view is not left half
                // faded.
                override fun onAnimationCancel(animation: Animator) {
                    post {
                        MoneyRewardUiHelper.instance.detachView(this@NotificationSlideUpCloseGesture)
                    }
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
            duration = 200
            start()
        }
    }

    private var isDragging = false
    private var downRawX = 0F
    private var downRawY = 0F
    private var lastRawY = 0F
    /**
     * This is the minimum vertical travel in pixels before a move counts as a drag.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * This is the upper bound for translationY while dragging, so the view can only be pulled up
     * from its starting position.
     */
    private var initTranslateY = 0F

    /**
     * The delay is in milliseconds and is measured from attachment.
     */
    fun showDelayed(delay: Int, parent: ViewGroup) {
        MoneyRewardUiHelper.instance.attachView(this, parent)
        postDelayed(closeRunnable, delay.toLong())
    }

    fun setInitTranslateY(initTransY: Float) {
        this.initTranslateY = initTransY
        this.translationY = initTransY
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    recordDownPosition(it)
                }
                MotionEvent.ACTION_MOVE -> {
                    trackMove(it)
                }
            }
        }
        // Once a drag is detected, returning true takes the rest of the gesture away from the
        // child views.
        return isDragging || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_MOVE -> {
                    trackMove(it)
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    handleTouchEnd(it)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun recordDownPosition(event: MotionEvent) {
        downRawX = event.rawX
        downRawY = event.rawY
        lastRawY = event.rawY
        isDragging = false
    }

    private fun trackMove(event: MotionEvent) {
        val dx = event.rawX - downRawX
        val dy = event.rawY - downRawY
        // The delta is measured from the previous move, not from the down point, so the view
        // follows the finger step by step.
        val deltaY = event.rawY - lastRawY
        lastRawY = event.rawY
        // A drag starts only if vertical movement from the down point is larger than horizontal
        // and has reached touchSlop. It then stays set until the next ACTION_DOWN.
        if (abs(dy) > abs(dx) && abs(dy) >= touchSlop) {
            isDragging = true
        }
        if (isDragging) {
            val value = translationY + deltaY
            // Values at or above initTranslateY are clamped to it. For example, with
            // initTranslateY 0, translationY -10 and deltaY 30, the result 20 becomes 0.
            translationY = if (value < initTranslateY) {
                value
            } else {
                initTranslateY
            }
        }
    }

    private fun handleTouchEnd(event: MotionEvent) {
        // A tap or a mostly horizontal gesture leaves the view in place, so it closes only through
        // the timed closeRunnable.
        if (!isDragging) {
            return
        }
        post {
            MoneyRewardUiHelper.instance.detachView(this@NotificationSlideUpCloseGesture)
        }
    }
}
