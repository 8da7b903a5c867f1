/*
 * Draws a white 66 dp circle holding a GO glyph and a small black arrow, and loops two animations
 * on it together: a scale pulse and a short sideways nudge of the arrow. startAnim starts both,
 * and detaching the view from the window cancels them. When the pulse starts and at each repeat,
 * onCircleDown is posted to run 650 ms later, which is the moment the pulse has shrunk back to
 * normal size.
 */
package com.ss.android.ad.splash.core.ui.compliance.button.go

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.ss.android.ad.splash.utils.dp2px

/**
 * GO 圆形按钮。每轮放大动画开始后延迟 DOWN_ANIM_DURATION 触发 onCircleDown 回调。
 */
@SuppressLint("ViewConstructor")
internal class GoCircleView(context: Context, private val onCircleDown: (() -> Unit)?) :
    View(context) {
    companion object {
        /**
         * Used as a diameter: onDraw draws a 33 dp radius, which matches the 66 dp size that
         * GoButton gives this view.
         */
        private const val VIEW_RADIUS = 66f

        private const val DOWN_ANIM_DURATION = 650L
        private const val EXPAND_ANIM_DURATION = 1950L
    }

    private val backgroundPaint: Paint
    private val tipViewPaint: Paint
    private val path: Path
    private val bigAnimation: ValueAnimator
    private val transAnimation: ValueAnimator
    private val animatorSet: AnimatorSet
    /**
     * The arrow's offset in dp; transAnimation writes it and onDraw reads it.
     */
    private var transX = 0f

    fun startAnim() {
        animatorSet.start()
    }

    private fun stopAnim() {
        animatorSet.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawCircle(width / 2f, height / 2f, dp2px(VIEW_RADIUS / 2), backgroundPaint)
        GoSvgObject.draw(canvas, dp2px(34f).toInt(), dp2px(36f).toInt(), dp2px(11f).toInt(),
            dp2px(15f).toInt())

        // The triangle with corners (48,29), (54,33) and (48,37) in dp, shifted right by transX,
        // is rebuilt on the reused path every frame.
        path.reset()
        path.moveTo(dp2px(48f + transX), dp2px(29f))
        path.lineTo(dp2px(54f + transX), dp2px(33f))
        path.lineTo(dp2px(48f + transX), dp2px(37f))
        path.close()
        canvas.drawPath(path, tipViewPaint)
    }

    init {
        setWillNotDraw(false)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.FILL
        }
        tipViewPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFF000000.toInt()
            strokeWidth = dp2px(2f)
            style = Paint.Style.FILL_AND_STROKE
            strokeJoin = Paint.Join.ROUND
        }
        path = Path()

        // An animated value from 0 to 15 maps to a scale of 1 + value/100, so the scale runs from
        // 1.00 to 1.15.
        bigAnimation = ValueAnimator.ofFloat(0f, 15.0f).apply {
            duration = EXPAND_ANIM_DURATION
            addUpdateListener { animation ->
                val cur = animation.animatedValue as Float
                (1.0f + cur / 100).let {
                    scaleX = it
                    scaleY = it
                }
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = Interpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (onCircleDown != null) {
                        postDelayed(onCircleDown, DOWN_ANIM_DURATION)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {
                    if (onCircleDown != null) {
                        postDelayed(onCircleDown, DOWN_ANIM_DURATION)
                    }
                }
            })
        }

        // Slides the arrow from 0 to 4 dp and back, one round trip every 660 ms. invalidate is
        // needed because transX is only read in onDraw.
        transAnimation = ValueAnimator.ofFloat(0f, 4.0f).apply {
            duration = 330
            addUpdateListener { animation ->
                transX = animation.animatedValue as Float
                invalidate()
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }

        // Both animators repeat forever, so the set keeps running until it is cancelled.
        animatorSet = AnimatorSet().apply {
            playTogether(bigAnimation, transAnimation)
        }
    }

    /**
     * Over one 1950 ms cycle, the scale rises to full in the first 500 ms, falls back to normal by
     * 650 ms, then rests. For example, an input of 0.3 gives 585 ms, so the output is 1 - 85/150 ≈
     * 0.43, about scale 1.065.
     */
    class Interpolator : TimeInterpolator {
        override fun getInterpolation(input: Float): Float {
            val rate = (input * EXPAND_ANIM_DURATION)
            return when {
                rate <= 500 -> {
                    rate / 500
                }
                rate <= 650 -> {
                    1f - (rate - 500) / 150
                }
                else -> {
                    0f
                }
            }
        }
    }
}
