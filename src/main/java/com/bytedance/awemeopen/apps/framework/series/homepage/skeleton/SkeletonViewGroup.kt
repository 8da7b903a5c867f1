package com.bytedance.awemeopen.apps.framework.series.homepage.skeleton

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Placeholder blocks shown while the series homepage loads: the group pulses (alpha) while shown,
 * and hide() stops the pulse and hides it. By default the pulse also stops when the group is
 * detached; setReleaseDetachWindow(false) keeps it running across a detach.
 */
class SkeletonViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var releaseOnDetach = true
    private var pulse: ValueAnimator? = null

    fun setReleaseDetachWindow(release: Boolean) {
        releaseOnDetach = release
    }

    private fun startPulse() {
        if (pulse != null) return
        pulse = ValueAnimator.ofFloat(1f, 0.4f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { alpha = it.animatedValue as Float }
            start()
        }
    }

    private fun stopPulse() {
        pulse?.cancel()
        pulse = null
        alpha = 1f
    }

    fun hide() {
        stopPulse()
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) startPulse()
    }

    override fun onDetachedFromWindow() {
        if (releaseOnDetach) stopPulse()
        super.onDetachedFromWindow()
    }
}
