/*
 * Paints the breathing ring as two concentric gradient-stroked circles. The outer circle keeps a
 * fixed size while its opacity pulses; the inner one expands while its stroke thins. onMeasure
 * fixes the center, base radius and padding. setFractionWithAlpha takes progress from 0 to 1 and
 * updates the inner radius, the stroke and both alphas before asking for a redraw.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.rightbar.avatar.ring

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import com.bytedance.awemeopen.infra.util.DisplayUtils
import kotlin.math.abs

class RingView(context: Context) : View(context) {
    private val maxAlpha = 255
    private val scaleFactor = 1.08f
    private val strokeScale = 1.2f

    private var centerX: Int = 0
    private var centerY: Int = 0
    private var radius: Float = 0f
    private var lastRadius: Float = 0f
    private var lastStroke: Float = 0f
    private val outerPaint = Paint().apply {
        shader = LinearGradient(
            0f,
            0f,
            100f,
            100f,
            Color.parseColor("#FF1764"),
            Color.parseColor("#ED3495"),
            Shader.TileMode.MIRROR
        )
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeWidth = DisplayUtils.dpToPx(context, 1.5f).toFloat()
    }
    private val innerPaint: Paint = Paint(outerPaint)
    private var padding = 0
    private val baseStroke: Float = DisplayUtils.dpToPx(context, 1.2f).toFloat()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        centerX = measuredWidth / 2
        centerY = measuredHeight / 2
        // Only the bottom padding is read, so the geometry assumes equal padding on all sides, as
        // LiveHeadView sets it.
        radius = (measuredHeight / 2 - paddingBottom).toFloat()
        lastRadius = radius
        padding = paddingBottom
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            radius, outerPaint
        )
        canvas.drawCircle(
            centerX.toFloat(),
            centerY.toFloat(),
            lastRadius, innerPaint
        )
    }

    fun setFractionWithAlpha(fraction: Float) {
        // With radius 66, padding 9 and fraction 0.5, this gives (66 + 4.5) * 1.08 = 76.14; a
        // 3.6px base stroke becomes 3.6 * 0.5 * 1.2 = 2.16.
        val newRadius = (radius + padding * fraction) * scaleFactor
        val newStroke = baseStroke * (1 - fraction) * strokeScale
        // Skips the redraw when both radius and stroke would move by less than half a pixel.
        if (abs(newRadius - lastRadius) < 0.5f && abs(lastStroke - newStroke) < 0.5f) return
        // Rises from 0 to 0.5 and falls back (0.25 and 0.75 both give 0.25), so outer alpha spans
        // 127..255 and inner alpha spans 0..127.
        val alphaFraction = if (fraction < 0.5f) fraction else abs(fraction - 1f)

        lastRadius = newRadius
        outerPaint.alpha = (maxAlpha * (alphaFraction + 0.5)).toInt()

        lastStroke = newStroke
        innerPaint.alpha = (maxAlpha * alphaFraction).toInt()
        innerPaint.strokeWidth = newStroke

        postInvalidate()
    }
}
