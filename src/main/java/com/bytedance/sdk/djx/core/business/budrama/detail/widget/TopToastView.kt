/*
 * Shows one text toast at a time in a banner at the top of the inflated layout. The container
 * slides down and fades in over 200 ms, stays for 2 seconds, then slides up and fades out.
 * currentToast, pendingToast and animating coordinate overlapping requests. A toast that arrives
 * while another is up goes into a single pending slot, where later calls overwrite earlier ones,
 * and the visible toast is hidden early. When the hide animation ends, the pending toast is
 * promoted and shown.
 */
package com.bytedance.sdk.djx.core.business.budrama.detail.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.sdk.djx.utils.DimensionUtils
import com.evsaria.android.sp_module.shortplay.R

class TopToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs) {
    /**
     * Main-looper handler, so the delayed hide runs on the UI thread. hideRunnable is the only
     * callback it schedules.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var currentToast: ToastType? = null
    private var pendingToast: ToastType? = null
    /**
     * True only while the hide animation runs; the show animation never sets it.
     */
    private var animating = false
    private val hideRunnable = Runnable {
        hideToastView()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.djx_detail_top_toast, this, true)

    }

    fun showToast(type: ToastType) {
        // Cancelling first means a replaced toast's 2 s timer cannot fire against the next toast.
        handler.removeCallbacks(hideRunnable)
        if (currentToast != null) {
            pendingToast = type
            // If a hide is already animating, its end handler picks up pendingToast, so no second
            // hide is started.
            if (!animating) hideToastView()
            return
        }
        currentToast = type
        showToastView()
    }

    @SuppressLint("SetTextI18n")
    private fun showToastView() {
        val djxRlCountdown = findCachedView(R.id.djx_rl_countdown) as RelativeLayout
        djxRlCountdown.visibility = android.view.View.VISIBLE
        // Each shown toast gets its own 2000 ms hide. The container is never set back from
        // VISIBLE; hiding only fades it out and shifts it up.
        handler.postDelayed(hideRunnable, 2000)
        val djxTvDetailTopHint = findCachedView(R.id.djx_tv_detail_top_hint) as TextView
        val text = when (val type = currentToast) {
            is ToastType.TextToast -> type.text
            else -> ""
        }
        djxTvDetailTopHint.text = text
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.addUpdateListener { animation ->
                val djxFlContainer = findCachedView(R.id.djx_fl_container) as FrameLayout
                // Example: at animatedValue 0.5 the container sits at dp2px(-15) with alpha 0.5,
                // and it ends at offset 0 with full alpha.
                djxFlContainer.translationY =
                    DimensionUtils.dp2px(-30 * (1 - animation.animatedValue as Float)).toFloat()
                (findCachedView(R.id.djx_fl_container) as FrameLayout).alpha =
                    animation.animatedValue as Float
            }
            animator.start()
        }
    }

    private fun hideToastView() {
        if (animating) return
        if (currentToast == null) return
        animating = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.addUpdateListener { animation ->
                (findCachedView(R.id.djx_fl_container) as FrameLayout).translationY =
                    DimensionUtils.dp2px(-30 * (animation.animatedValue as Float)).toFloat()
                (findCachedView(R.id.djx_fl_container) as FrameLayout).alpha =
                    1 - (animation.animatedValue as Float)
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // State is cleared before the pending toast is promoted, so showToastView
                // schedules a fresh 2 s hide for it.
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                    currentToast = null
                    if (pendingToast != null) {
                        currentToast = pendingToast
                        pendingToast = null
                        showToastView()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animator.start()
        }
    }

    /**
     * Memoises findViewById results by id and creates the map on first use. It must not be called
     * from init, because viewCache's later null initializer would then discard the map.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    private var viewCache: HashMap<Int, View?>? = null
}
