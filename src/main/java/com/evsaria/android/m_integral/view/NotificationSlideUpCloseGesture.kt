/*
 * A frame that sits in a parent as an in-app notification, closes itself after a delay and can be
 * dragged up by the user. showDelayed adds it and schedules slideUpRunnable, which animates
 * translation toward 0 and alpha to 0 over 200 ms and then removes the view. slideUpClose posts
 * the same runnable at once. The intercept and touch callbacks share downX, downY, lastY and
 * dragging: a mostly vertical move past the touch slop starts a drag that moves the view, and
 * releasing a drag removes the view without animation.
 */
package com.evsaria.android.m_integral.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.m_integral.util.NotificationUtil

class NotificationSlideUpCloseGesture @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Resting offset set by setInitTranslateY. Drags may move the view above it but never below
     * it.
     */
    private var initTranslateY: Float = 0f
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Raw Y of the previous move event, so each move applies only its own step.
     */
    private var lastY: Float = 0f
    /**
     * Set on a vertical move past the slop and cleared only on the next down, so it stays true
     * through the release.
     */
    private var dragging: Boolean = false
    private val touchSlop: Int

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /*-----------------------
        Slide Up Close
     ----------------------*/
    private val slideUpRunnable: Runnable = object : Runnable {
        override fun run() {
            val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14997)
            if (fix.isSupported) return

            // Read when the runnable runs, so a view already dragged up closes from where it is
            // now.
            val startY = this@NotificationSlideUpCloseGesture.translationY
            val va = ValueAnimator.ofFloat(0f, 1f)
            va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val fix = PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14992)
                    if (fix.isSupported) return

                    val p = animation.animatedValue.let {
                        if (it is Float) it else 0
                    }
                    val s = p.toFloat()
                    // With startY 60 and s 0.5 the view sits at 30 and is half transparent. At s 1
                    // it is at 0 and invisible.
                    this@NotificationSlideUpCloseGesture.translationY = (1 - s) * startY
                    this@NotificationSlideUpCloseGesture.alpha = (1 - s)

                }
            })
            va.addListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    val fix = PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14996)
                    if (fix.isSupported) return

                    // Removal is posted, so it happens after the animator has finished delivering
                    // this callback.
                    this@NotificationSlideUpCloseGesture.post(object : Runnable {
                        override fun run() {
                            val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14993)
                            if (fix.isSupported) return

                            NotificationUtil.removeViewFromParent(this@NotificationSlideUpCloseGesture)
                        }
                    })
                }

                // A cancelled animation removes the view too, so it never stays half faded.
                override fun onAnimationCancel(animation: Animator) {
                    val fix = PatchProxy.proxy(arrayOf<Any>(animation), this, changeQuickRedirect, false, 14995)
                    if (fix.isSupported) return

                    this@NotificationSlideUpCloseGesture.post(object : Runnable {
                        override fun run() {
                            val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14994)
                            if (fix.isSupported) return

                            NotificationUtil.removeViewFromParent(this@NotificationSlideUpCloseGesture)
                        }
                    })
                }
            })
            va.duration = 200L
            va.start()
        }
    }

    fun showDelayed(delay: Int, parent: ViewGroup) {
        val fix = PatchProxy.proxy(arrayOf<Any>(delay, parent), this, changeQuickRedirect, false, 15001)
        if (fix.isSupported) return

        NotificationUtil.addViewToParent(this, parent)
        // The close starts on its own once delay milliseconds have passed; a delay of 3000 closes
        // the view three seconds after it is added.
        postDelayed(slideUpRunnable, delay.toLong())
    }

    fun slideUpClose() {
        val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 15008)
        if (fix.isSupported) return
        post(slideUpRunnable)
    }

    fun setInitTranslateY(initTransY: Float) {
        val fix = PatchProxy.proxy(arrayOf<Any>(initTransY), this, changeQuickRedirect, false, 15006)
        if (fix.isSupported) return

        this.initTranslateY = initTransY
        // The view is moved at once, as well as the limit being stored.
        this.translationY = initTransY
    }

    /*-----------------------
        Touch Handle
     ----------------------*/
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val fix = PatchProxy.proxy(arrayOf<Any?>(ev), this, changeQuickRedirect, false, 15002)
        if (fix.isSupported) return fix.result as Boolean

        // A null event does nothing here and is passed to the base class.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> this.onTouchDown(ev!!)
            MotionEvent.ACTION_MOVE -> this.onTouchMove(ev!!)
            else -> {
            }
        }
        // Once dragging, the frame takes the rest of the gesture from its children, and later
        // moves arrive in onTouchEvent.
        return this.dragging || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val fix = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 15003)
        if (fix.isSupported) return fix.result as Boolean

        when (event?.action) {
            MotionEvent.ACTION_MOVE -> this.onTouchMove(event!!)
            MotionEvent.ACTION_UP -> this.onTouchUp(event!!)
            // A cancel is handled like a release.
            MotionEvent.ACTION_CANCEL -> this.onTouchUp(event!!)
            else -> {
            }
        }
        // A release that ends a drag reaches the base handling as a cancel, so no click is performed.
        if (this.dragging && event?.action == MotionEvent.ACTION_UP) {
            // A copy is changed so the caller's event stays intact, and the copy is recycled once
            // used.
            val cancel = MotionEvent.obtain(event)
            cancel.action = MotionEvent.ACTION_CANCEL
            val handled = super.onTouchEvent(cancel)
            cancel.recycle()
            return handled
        }
        return super.onTouchEvent(event)
    }

    private fun onTouchDown(event: MotionEvent) {
        val fix = PatchProxy.proxy(arrayOf<Any>(event), this, changeQuickRedirect, false, 15005)
        if (fix.isSupported) return

        downX = event.rawX
        downY = event.rawY
        lastY = event.rawY
        dragging = false
    }

    private fun onTouchMove(event: MotionEvent) {
        val fix = PatchProxy.proxy(arrayOf<Any>(event), this, changeQuickRedirect, false, 15000)
        if (fix.isSupported) return

        // dx and dy measure from the down point to decide whether a drag has begun, while offset
        // is the step since the last move.
        val dx = event.rawX - downX
        val dy = event.rawY - downY
        val offset = event.rawY - lastY
        lastY = event.rawY
        // With a slop of 8, a move from down Y 500 to 490 with no horizontal change starts a drag.
        // Moves below the slop still update lastY, so their distance is never applied to the view.
        if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= touchSlop) {
            dragging = true
        }
        if (dragging) {
            val newY = this.translationY + offset
            // Clamped to initTranslateY: with a limit of 60 and the view at 60, an offset of -10
            // gives 50, and a later +20 gives 70, which is held at 60.
            this.translationY = if (newY >= initTranslateY) initTranslateY else newY
        }
    }

    private fun onTouchUp(event: MotionEvent) {
        val fix = PatchProxy.proxy(arrayOf<Any>(event), this, changeQuickRedirect, false, 15007)
        if (fix.isSupported) return
        // A plain tap leaves the view in place for the click listener.
        if (!dragging) return

        // Any release after a drag removes the view at once, whatever the distance or direction.
        this.post(object : Runnable {
            override fun run() {
                val fix = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 14998)
                if (fix.isSupported) return

                NotificationUtil.removeViewFromParent(this@NotificationSlideUpCloseGesture)
            }
        })
    }
}
