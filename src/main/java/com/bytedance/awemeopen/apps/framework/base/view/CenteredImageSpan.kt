/*
 * getSize and draw both centre the drawable on the midpoint of the paint's ascent and descent, so
 * the line height that getSize reserves matches where draw puts the image.
 */
package com.bytedance.awemeopen.apps.framework.base.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span drawn centred on the text line, with marginLeft pixels of space before it (the
 * badges after a profile's name).
 */
class CenteredImageSpan(drawable: Drawable, private val marginLeft: Int) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        // When fm is given, the line metrics are replaced so the line is as tall as the drawable
        // around the text centre. Example: ascent -20, descent 5 and a 30-high drawable give
        // centerY -8, ascent -23 and bottom 7.
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            val fontHeight = pfm.descent - pfm.ascent
            val drHeight = rect.bottom - rect.top
            val centerY = pfm.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drHeight / 2
            fm.descent = fm.bottom
        }
        // This is the drawable's right bound, which equals its width when the bounds start at 0,
        // plus the margin.
        return rect.right + marginLeft
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // Example: ascent -20, descent 5, a drawable bottom of 30 and baseline y=100 give 100 - 7
        // - 15 = 78.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.bottom / 2
        canvas.translate(x + marginLeft, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
