/*
 * A circular switch thumb that slides by animating its start margin inside a FrameLayout parent.
 * setup stores the colour, radius and both margins, and it builds two 300 ms animators, one for
 * each direction. turnOn and turnOff each cancel the opposite animator if it is running, then
 * start their own. setThumbState places the thumb at once without animation.
 */
package com.bytedance.awemeopen.switcher

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout

class SwitchThumbView : View {

    constructor(context: Context) : super(context)

    /**
     * lateinit, so turnOn or turnOff before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var turnOnAnimator: ValueAnimator
    private lateinit var turnOffAnimator: ValueAnimator

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var color: Int = 0
    private var radius: Float = 0f
    private var onMargin: Int = 0
    private var offMargin: Int = 0

    override fun onDraw(canvas: Canvas) {
        paint.color = color
        // Centred at (radius, radius), so the circle fills a square of side 2*radius at the
        // top-left.
        canvas.drawCircle(radius, radius, radius, paint)
    }

    fun setup(color: Int, radius: Float, onMargin: Int, offMargin: Int) {
        this.color = color
        this.radius = radius
        this.onMargin = onMargin
        this.offMargin = offMargin

        // Turning off moves from onMargin to offMargin, and turning on moves the reverse way.
        turnOffAnimator = createMarginAnimator(onMargin, offMargin)
        turnOnAnimator = createMarginAnimator(offMargin, onMargin)
    }

    fun turnOff() {
        if (turnOnAnimator.isRunning) {
            turnOnAnimator.cancel()
        }
        turnOffAnimator.start()
    }

    fun turnOn() {
        if (turnOffAnimator.isRunning) {
            turnOffAnimator.cancel()
        }
        turnOnAnimator.start()
    }

    private fun createMarginAnimator(startV: Int, endV: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(startV, endV)
        animator.duration = 300L
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Int
                // The cast throws unless the parent is a FrameLayout; calling setLayoutParams
                // again triggers a new layout.
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                layoutParams.marginStart = value
                setLayoutParams(layoutParams)
            }
        })
        return animator
    }

    fun setThumbState(state: Boolean) {
        // Writes the margin in place on the existing params object, without starting an animator.
        if (state) {
            (layoutParams as FrameLayout.LayoutParams).marginStart = onMargin
        } else {
            (layoutParams as FrameLayout.LayoutParams).marginStart = offMargin
        }
    }
}
