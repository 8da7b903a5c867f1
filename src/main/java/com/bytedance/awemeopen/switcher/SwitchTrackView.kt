/*
 * A rounded switch track filled with the on or off colour. setup stores the colours and corner
 * radius. setTrackState, applyOnColor and applyOffColor pick a colour and call invalidate to
 * redraw.
 */
package com.bytedance.awemeopen.switcher

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

class SwitchTrackView : View {
    constructor(context: Context) : super(context)

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var onColor: Int = 0
    private var offColor: Int = 0
    private var radius: Float = 0f

    // null until a state has been applied
    private var currentColor: Int? = null

    override fun onDraw(canvas: Canvas) {
        // Before any state has been applied, the track draws in onColor.
        paint.color = currentColor ?: onColor
        // The rectangle spans the whole view, with the corners rounded by the radius.
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
    }

    fun applyOnColor() {
        currentColor = onColor
        invalidate()
    }

    fun applyOffColor() {
        currentColor = offColor
        invalidate()
    }

    /**
     * Only stores the values and does not call invalidate.
     */
    fun setup(onColor: Int, offColor: Int, radius: Float) {
        this.radius = radius
        this.onColor = onColor
        this.offColor = offColor
    }

    fun setTrackState(state: Boolean) {
        if (state) {
            applyOnColor()
        } else {
            applyOffColor()
        }
    }
}
