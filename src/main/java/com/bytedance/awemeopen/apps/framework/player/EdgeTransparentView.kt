/*
 * Draws a bitmap whose alpha fades along its height. onDraw paints realDrawBitmap into an
 * offscreen layer, then draws a full-size rect with a DST_OUT paint whose vertical gradient runs
 * from opaque at the top to transparent at the bottom, so the top edge is erased most. Setting
 * bottomEdgeTransparent first rotates the canvas by 180 degrees, which moves the erased edge to
 * the bottom. The gradient is rebuilt each time a bitmap is assigned.
 */
package com.bytedance.awemeopen.apps.framework.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 用于模糊预览状态，实现视频内容上下透明
 */
class EdgeTransparentView(context: Context, attributeSet: AttributeSet) :
    View(context, attributeSet) {

    /**
     * Read only in onDraw; changing it does not invalidate, so it takes effect on the next redraw,
     * such as the one assigning realDrawBitmap triggers.
     */
    var bottomEdgeTransparent: Boolean = false

    var realDrawBitmap: Bitmap? = null
        set(value) {
            // The gradient spans the bitmap height in bitmap coordinates; a null bitmap gives a
            // zero-length gradient that onDraw never uses.
            field = value
            // 设置渐变
            gradient = LinearGradient(
                0f,
                0f,
                0f,
                field?.height?.toFloat() ?: 0f,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP
            )

            invalidate()
        }

    // 绘制bitmap
    private val bitmapPaint = Paint()

    // 抠底色
    private val clearPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    private var gradient: LinearGradient? = null
    /**
     * DST_OUT uses only source alpha, so the colour is irrelevant: full alpha at position 0 erases
     * completely and none at 1 keeps the pixels.
     */
    private val gradientColors = intArrayOf(Color.WHITE, Color.TRANSPARENT)
    private val gradientPositions = floatArrayOf(0f, 1f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layer confines the erase to the bitmap's pixels rather than whatever lies beneath
        // the view; restoreToCount also undoes the rotation.
        realDrawBitmap?.let { bitMap ->
            val saveLayer =
                canvas.saveLayer(0f, 0f, bitMap.width.toFloat(), bitMap.height.toFloat(), null)
            // 绘制bitmap
            canvas.drawBitmap(bitMap, 0f, 0f, bitmapPaint)
            // 抠出渐变量
            clearPaint.shader = gradient
            //需要底部渐变透明buff
            if (bottomEdgeTransparent) {
                // Rotating about the bitmap centre keeps the rect over the same area while
                // reversing the gradient's direction.
                canvas.rotate(180f, bitMap.width * 1.0f / 2, bitMap.height * 1.0f / 2)
            }
            canvas.drawRect(0f, 0f, bitMap.width.toFloat(), bitMap.height.toFloat(), clearPaint)
            canvas.restoreToCount(saveLayer)
        }
    }
}
