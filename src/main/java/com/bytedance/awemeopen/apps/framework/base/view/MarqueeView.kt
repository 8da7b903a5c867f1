/*
 * The scroll position is kept in offset, and onDraw advances it by speed times the time since
 * lastFrameTime, so motion follows elapsed time rather than frame count. While scrolling, each
 * onDraw posts the next frame. The loop ends once stop is called or the text fits the view.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * One line of text that, while started and wider than the view, scrolls leftwards at [setSpeed]
 * pixels a second and comes round again after a gap of a third of the view's width.
 */
class MarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var text: String = ""
    private var speedPxPerSecond = 0
    private var offset = 0f
    private var running = false
    /**
     * This is reset in setText, start and onAttachedToWindow so that the next frame does not jump
     * by the time spent idle.
     */
    private var lastFrameTime = 0L

    fun setText(value: String?) {
        text = value ?: ""
        offset = 0f
        lastFrameTime = SystemClock.uptimeMillis()
        requestLayout()
        invalidate()
    }

    fun setSpeed(pxPerSecond: Int) {
        speedPxPerSecond = pxPerSecond
    }

    fun setTextColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setTextShadow(color: Int) {
        paint.setShadowLayer(1f, 0f, 1f, color)
        invalidate()
    }

    fun setTextSize(px: Int) {
        paint.textSize = px.toFloat()
        requestLayout()
        invalidate()
    }

    fun start() {
        if (running) return
        running = true
        lastFrameTime = SystemClock.uptimeMillis()
        postInvalidateOnAnimation()
    }

    fun stop() {
        running = false
        offset = 0f
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lastFrameTime = SystemClock.uptimeMillis()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fm = paint.fontMetricsInt
        val textHeight = fm.bottom - fm.top + paddingTop + paddingBottom
        // The wanted width is the whole text plus padding. resolveSize caps it under an AT_MOST or
        // EXACTLY spec, which is how the text ends up wider than the view and can scroll.
        val textWidth = paint.measureText(text).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(textWidth, widthMeasureSpec),
            resolveSize(textHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val baseline = paddingTop - paint.fontMetrics.top
        val textWidth = paint.measureText(text)
        val available = width - paddingLeft - paddingRight
        // When stopped, or when the text fits, the text is drawn still at the left padding and no
        // further frame is posted.
        if (!running || textWidth <= available) {
            canvas.drawText(text, paddingLeft.toFloat(), baseline, paint)
            return
        }
        val now = SystemClock.uptimeMillis()
        val cycle = textWidth + available / 3f
        // Example: at speed 60 with 50 ms since the last frame, offset grows by 3 px. The modulo
        // wraps it once a whole text plus gap has passed.
        offset = (offset + speedPxPerSecond * (now - lastFrameTime) / 1000f) % cycle
        lastFrameTime = now
        canvas.save()
        canvas.clipRect(paddingLeft, 0, width - paddingRight, height)
        canvas.drawText(text, paddingLeft - offset, baseline, paint)
        // A second copy one cycle to the right fills the space as the first copy scrolls off, so
        // the loop looks unbroken.
        canvas.drawText(text, paddingLeft - offset + cycle, baseline, paint)
        canvas.restore()
        postInvalidateOnAnimation()
    }
}
