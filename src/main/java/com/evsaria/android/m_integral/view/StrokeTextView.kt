/*
 * A text view that can keep a second text view in step with itself and draw it underneath its own
 * text. Its size, typeface and layout-parameter setters pass each value on to strokeView. While
 * strokeEnabled is true, measure, layout and draw also copy the text, bounds and drawing into it,
 * and the second view is drawn before the main text.
 */
package com.evsaria.android.m_integral.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class StrokeTextView protected constructor(context: Context) : AppCompatTextView(context) {

    /**
     * Every forwarded call is a no-op while this is null.
     */
    private var strokeView: AppCompatTextView? = null
    /**
     * Gates only the syncing in measure, layout and draw; the setters forward regardless.
     */
    private var strokeEnabled: Boolean = false

    override fun setTextSize(size: Float) {
        val fix = PatchProxy.proxy(arrayOf<Any>(size), this, changeQuickRedirect, false, 15034)
        if (fix.isSupported) return

        super.setTextSize(size)
        strokeView?.setTextSize(size)
    }

    override fun setTextSize(unit: Int, size: Float) {
        val fix = PatchProxy.proxy(arrayOf<Any>(unit, size), this, changeQuickRedirect, false, 15031)
        if (fix.isSupported) return

        super.setTextSize(unit, size)
        strokeView?.setTextSize(unit, size)
    }

    override fun setTypeface(tf: Typeface?) {
        val fix = PatchProxy.proxy(arrayOf<Any?>(tf), this, changeQuickRedirect, false, 15026)
        if (fix.isSupported) return

        super.setTypeface(tf)
        strokeView?.setTypeface(tf)
    }

    override fun setTypeface(tf: Typeface?, style: Int) {
        val fix = PatchProxy.proxy(arrayOf<Any?>(tf, style), this, changeQuickRedirect, false, 15028)
        if (fix.isSupported) return

        super.setTypeface(tf, style)
        strokeView?.setTypeface(tf, style)
    }

    /**
     * The same params object is given to both views.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        val fix = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 15024)
        if (fix.isSupported) return

        super.setLayoutParams(params)
        strokeView?.setLayoutParams(params)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val fix = PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 15029)
        if (fix.isSupported) return

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (strokeEnabled) {
            // Text is copied, and the second view re-measured, only when the two texts differ, so
            // an unchanged text costs nothing extra. The text is set before measuring so the
            // measured size fits the new text.
            if (strokeView?.text != getText()) {
                strokeView?.setText(getText())
                postInvalidate()
                strokeView?.measure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val fix = PatchProxy.proxy(arrayOf<Any>(changed, l, t, r, b), this, changeQuickRedirect, false, 15030)
        if (fix.isSupported) return

        super.onLayout(changed, l, t, r, b)

        if (strokeEnabled) {
            // Receives the same bounds this view got from its parent.
            strokeView?.layout(l, t, r, b)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        val fix = PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 15033)
        if (fix.isSupported) return

        if (strokeEnabled) {
            // Drawn first so this view's own text paints over it; swapping the order would hide
            // the main text.
            strokeView?.draw(canvas)
        }

        super.onDraw(canvas)
    }

    companion object {


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
