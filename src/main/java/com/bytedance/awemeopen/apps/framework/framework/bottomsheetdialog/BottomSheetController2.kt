/*
 * Builds a bottom sheet view tree once per controller, puts caller content in it and shows or
 * hides it with 300 ms translationY animations. attachContent wires everything together and posts
 * the first slide-in. After that, expand, reshow and a tap outside post their animations onto the
 * sheet so they run after layout. Both slide animations and the behavior's onSlide feed the
 * GestureCallback with the visible height and the full sheet height. Every dismissal goes through
 * onDismissed, whether the behavior reaches STATE_HIDDEN or a slide-out finishes.
 */
package com.bytedance.awemeopen.apps.framework.framework.bottomsheetdialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bytedance.awemeopen.apps.framework.R
import com.bytedance.awemeopen.common.core.gesture.GestureCallback
import com.bytedance.awemeopen.export.api.util.ViewVisibilityUtils
import com.google.android.material.internal.AosBottomSheetBehavior

class BottomSheetController2 {

    private var bottomSheetRoot: FrameLayout? = null
    private var coordinator: CoordinatorLayout? = null
    private var bottomSheet: FrameLayout? = null
    private var bottomSheetBehavior: AosBottomSheetBehavior<FrameLayout>? = null
    private var dialog: BottomSheetHost? = null
    private var listener: BottomSheetVisibilityListener? = null
    // 1 while the sheet is shown, 3 once it has been dismissed
    private var state = -1
    private var isHiding = false
    private var callback: GestureCallback? = null
    private var sheetCallback: AosBottomSheetBehavior.BottomSheetCallback? = null
    /**
     * The sheet's measured height, captured at the start of each slide-in and passed as the second
     * argument of every onMove.
     */
    private var sheetHeight = 0f
    /**
     * Root height that onSlide uses to turn the sheet's y into a visible height; 0 means it is not
     * yet known.
     */
    private var baseHeight = 0f


    @SuppressLint("ClickableViewAccessibility")
    fun attachContent(
        bottomSheetDialog: BottomSheetHost,
        view: View,
        params: ViewGroup.LayoutParams?,
        gestureCallback: GestureCallback?
    ): View? {
        dialog = bottomSheetDialog
        // Inflates only on the first call; later calls reuse the same views, so getDesiredHeight
        // is read only once.
        initBottomSheet(bottomSheetDialog)
        val coordinator = bottomSheetRoot?.findViewById<View>(R.id.coordinator)
        // Replaces any earlier content, so calling again swaps the content instead of stacking it.
        bottomSheet?.removeAllViews()
        if (params == null) {
            bottomSheet?.addView(view)
        } else {
            bottomSheet?.addView(view, params)
        }
        coordinator?.let {
            it.findViewById<View>(R.id.touch_outside)?.setOnClickListener {
                scheduleShow(bottomSheetDialog)
            }
        }
        bottomSheet?.setOnTouchListener(ConsumeTouchListener)
        // Drops the callback from a previous attachContent so one hide does not reach onDismissed
        // through two callbacks.
        sheetCallback?.let { bottomSheetBehavior?.removeBottomSheetCallback(it) }
        sheetCallback = object : AosBottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Filled lazily because the root may not have been laid out when attachContent
                // ran.
                if (baseHeight <= 0) {
                    baseHeight = bottomSheetRoot?.measuredHeight?.toFloat() ?: 0f
                }
                // Visible height: with a 2000 px root and the sheet top at y 1400, this passes
                // 600.
                callback?.onMove(baseHeight - bottomSheet.y, sheetHeight)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.d("AosBottomSheetFragment","STATE_HIDDEN "+ newState)
                if (newState == AosBottomSheetBehavior.STATE_HIDDEN) {
                    onDismissed(bottomSheetDialog)
                }
            }
        }
        bottomSheetBehavior?.addBottomSheetCallback(sheetCallback!!)
        callback = gestureCallback
        // Posted so the sheet has been measured before the slide-in reads measuredHeight. state is
        // not set to 1 here, so isShowing stays false until expand runs.
        bottomSheet?.post(Runnable {
            animateSlideIn(bottomSheet!!)
            bottomSheet?.let { ViewVisibilityUtils.show(it) }
        })
        // Usually 0 before the first layout, which leaves onSlide to fill it in.
        baseHeight = bottomSheetRoot?.height?.toFloat() ?: 0f
        return bottomSheetRoot
    }

    private fun initBottomSheet(host: BottomSheetHost): FrameLayout? {
        if (bottomSheetRoot == null) {
            bottomSheetRoot = View.inflate(host.getActivity(), R.layout.aos_design_bottom_sheet, null) as FrameLayout
            coordinator = bottomSheetRoot!!.findViewById<View>(R.id.coordinator) as CoordinatorLayout
            bottomSheet = bottomSheetRoot!!.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout

            val params = bottomSheet!!.layoutParams as CoordinatorLayout.LayoutParams
            val desiredHeight = host.getDesiredHeight()
            if (desiredHeight > 0) {
                params.height = desiredHeight
            }
            bottomSheetBehavior = AosBottomSheetBehavior.from<FrameLayout>(bottomSheet!!)
            bottomSheetBehavior?.setHideable(true)
            bottomSheetBehavior?.setState(AosBottomSheetBehavior.STATE_EXPANDED)
            // Kept hidden until the slide-in posted by attachContent shows it.
            bottomSheet?.let { ViewVisibilityUtils.hide(it) }
        }
        return bottomSheetRoot
    }

    fun expand() {
        // Skips the work only when state is already 1; it runs before any expand (-1) and after a
        // dismissal (3).
        if (state != 1) {
            bottomSheet?.post {
                bottomSheetBehavior?.setState(AosBottomSheetBehavior.STATE_EXPANDED)
                animateSlideIn(bottomSheet!!)
                bottomSheet?.let { ViewVisibilityUtils.show(it) }
                state = 1
            }
        }
    }

    fun isShowing(): Boolean {
        return state == 1
    }

    /**
     * A tap outside runs the slide-out, which ends in onDismissed.
     */
    private fun scheduleShow(host: BottomSheetHost) {
        bottomSheet?.post { animateSlideOut(host.getActivity(), bottomSheet!!, host) }
    }

    /**
     * Does nothing until attachContent has stored a host; otherwise it runs the same slide-out as
     * a tap outside.
     */
    fun reshow() {
        bottomSheet?.post {
            dialog?.run {
                animateSlideOut(getActivity(), bottomSheet!!, this)
            }
        }
    }

    fun setListener(listener: BottomSheetVisibilityListener?) {
        this.listener = listener
    }

    /**
     * Shared end of both hide paths, the behavior reaching STATE_HIDDEN and a finished slide-out.
     */
    private fun onDismissed(host: BottomSheetHost) {
        state = 3
        host.onDismiss()
        listener?.onHide()
    }

    private fun animateSlideIn(view: View) {
        sheetHeight = view.measuredHeight.toFloat()
        // Moves from one full sheet height below down to rest. With sheetHeight 800 and
        // translationY 200, the callback gets 600, so the value rises from 0 to 800.
        val slideIn = ObjectAnimator.ofFloat(view, "translationY", view.measuredHeight.toFloat(), 0f).apply {
            duration = 300
            addUpdateListener {
                val t = (it?.animatedValue as? Float) ?: 0f
                callback?.onMove(sheetHeight - t, sheetHeight)
                Log.e("onAnimationUpdate", it?.animatedValue.toString())
            }
            start()
        }
        // Fires as soon as the animation starts, not when it ends.
        listener?.onShow()
    }

    private fun animateSlideOut(activity: Activity?, view: View, host: BottomSheetHost) {
        // With no Activity, nothing animates and the sheet is not dismissed.
        if (activity != null) {
            // While a slide-out is running, further requests are ignored; the flag is cleared on
            // end or cancel.
            if (isHiding) {
                return
            }
            isHiding = true
            // Mirror of the slide-in: the onMove value falls from sheetHeight to 0.
            ObjectAnimator.ofFloat(view, "translationY", 0f, view.measuredHeight.toFloat()).apply {
                duration = 300
                addListener(
                    BottomSheetAnimatorListener(
                        this,
                        this@BottomSheetController2,
                        view,
                        host
                    )
                )
                addUpdateListener {
                    val t = (it?.animatedValue as? Float) ?: 0f
                    callback?.onMove(sheetHeight - t, sheetHeight)
                    Log.e("onAnimationUpdate", it?.animatedValue.toString())
                }
                start()
            }
        }

    }

    /**
     * Holds the animator so it can unregister itself once the slide-out ends or is cancelled.
     */
    private class BottomSheetAnimatorListener(
        private val animator: ObjectAnimator,
        private val controller: BottomSheetController2,
        private val view: View,
        private val host: BottomSheetHost
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            controller.isHiding = false
            animator.removeListener(this)
            controller.onDismissed(host)
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        /**
         * A cancel only clears the guard and does not dismiss.
         */
        override fun onAnimationCancel(animation: Animator) {
            controller.isHiding = false
            animator.removeListener(this)
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    companion object {
    }

    // Consumes every touch on the sheet so it does not reach the outside area
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }
}
