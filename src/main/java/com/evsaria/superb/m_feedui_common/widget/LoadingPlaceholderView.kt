/*
 * Loading placeholder that inflates one of two placeholder layouts and sweeps a highlight strip
 * across it in an endless one-second loop. The attach, detach and visibility callbacks start or
 * cancel the sweep, and cancelling puts the strip back off the left edge. Every touch is swallowed
 * while the view is shown.
 */
package com.evsaria.superb.m_feedui_common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.bytedance.common.utility.UIUtils
import com.evsaria.superb.m_feedui_common.R

class LoadingPlaceholderView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, layoutStyle: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    private val highlightAnim: ValueAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(object :ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // With a 400dp strip at density 2 (800px) on a 1080px screen, fraction 0 gives
                    // -800, 0.5 gives 140 and 1 gives 1080, so the strip enters fully hidden and
                    // leaves fully past the right edge.
                    val viewWidth = highlightView.layoutParams?.width ?: 0
                    val width = highlightView.resources.displayMetrics.widthPixels
                    // sweep the highlight from just left of the view across the full screen width
                    highlightView.translationX = animation!!.animatedFraction *(width+viewWidth) - viewWidth
                }
            })
            addListener(object :AnimatorListenerAdapter(){
                // cancel() also delivers onAnimationEnd, so stopping hides the strip instead of
                // freezing it mid-sweep.
                override fun onAnimationEnd(animation: Animator) {
                   highlightView.translationX = (highlightView.layoutParams?.width ?: 0) * -1f

                }
            })
        }

    }

    private lateinit var highlightView: View

    init {
        // style 2 uses the stage placeholder layout
        if (layoutStyle == 2){
            LayoutInflater.from(context).inflate(R.layout.feedui_loading_placeholder_stage_layout, this@LoadingPlaceholderView, true)
        }else{
            LayoutInflater.from(context).inflate(R.layout.feedui_loading_placeholder, this@LoadingPlaceholderView, true)
        }
        highlightView = View(context)
        // The strip is 400dp wide and as tall as the view, and the animation reads this width back
        // from layoutParams.
        addView(highlightView, UIUtils.dip2Px(context, 400f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        highlightView.setBackgroundResource(R.drawable.feedui_bg_loading_highlight)
        highlightView.translationX = (highlightView.layoutParams?.width ?: 0) * -1f
        setBackgroundResource(R.color.c7)
    }

    /**
     * Returning true here and in onTouchEvent consumes every touch, so the children get none.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // changedView may be an ancestor, so the view's own visibility is checked too.
        if (visibility == VISIBLE && this.visibility == VISIBLE) {
            toggleHighlight(true)
        } else {
            toggleHighlight(false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        toggleHighlight(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        toggleHighlight(false)
    }

    private fun toggleHighlight(show: Boolean) {
        if (show) {
            // The isStarted check stops repeated show calls, such as attach followed by a
            // visibility change, from restarting the sweep.
            highlightAnim.takeIf { !it.isStarted }?.start()
        } else {
            highlightAnim.cancel()
        }
    }
}
