// Stand-in for the in-house splash ad SDK's long-press progress ring
// (com.ss.android.ad.splash.core.ui.compliance.longclick.BDALongClickCircleView).
package com.ss.android.ad.splash.core.ui.compliance.longclick

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A ring that fills while the finger is down: full after [duration] ms, then expandAnimatorCallBack runs. Lifting the
 * finger folds the ring back to empty, then foldAnimatorCallBack runs.
 */
class BDALongClickCircleView(context: Context, private val duration: Long, ringColor: Int) : View(context) {
    var foldAnimatorCallBack: (() -> Unit)? = null
    var expandAnimatorCallBack: (() -> Unit)? = null

    private var progress = 0f
    private var animator: ValueAnimator? = null
    private val ringWidth = 6f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
    }
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = ringColor
    }
    private val oval = RectF()

    fun onTouchDown() {
        animateTo(1f, (duration * (1f - progress)).toLong()) { expandAnimatorCallBack?.invoke() }
    }

    fun onTouchUp() {
        if (progress >= 1f) return
        animateTo(0f, (FOLD_DURATION * progress).toLong()) { foldAnimatorCallBack?.invoke() }
    }

    private fun animateTo(target: Float, time: Long, onEnd: () -> Unit) {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            this.duration = time.coerceAtLeast(0L)
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    progress = target
                    onEnd()
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = ringWidth / 2f
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawOval(oval, trackPaint)
        canvas.drawArc(oval, -90f, 360f * progress, false, ringPaint)
    }

    private companion object {
        const val FOLD_DURATION = 300L
    }
}
