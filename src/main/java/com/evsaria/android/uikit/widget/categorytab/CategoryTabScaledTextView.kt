/*
 * A text view that switches its paint to fill-and-stroke before every draw, so the stroke width
 * set by CategoryTabItemView for each state thickens the glyphs.
 */
package com.evsaria.android.uikit.widget.categorytab

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CategoryTabScaledTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onDraw(canvas: Canvas) {
        // When the proxy reports support, drawing is skipped entirely, including the superclass
        // draw.
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30379).isSupported) {
            return
        }
        val paint: Paint = this.paint
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
