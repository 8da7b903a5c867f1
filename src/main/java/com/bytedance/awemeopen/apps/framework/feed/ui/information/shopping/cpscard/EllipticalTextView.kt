/*
 * Shows text cut to fit a width and ending in "...". onMeasure compares the full text with the
 * available width and, when the text is too wide, posts a shorter text. setEllipticalWidth swaps
 * the measured width for a fixed one and requests a new layout.
 */
package com.bytedance.awemeopen.apps.framework.feed.ui.information.shopping.cpscard

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class EllipticalTextView(context: Context) : AppCompatTextView(context) {

    private var ellipticalWidth = 0

    // Full text as last set from outside, and the text this view last applied itself
    private var fullText: CharSequence = ""
    /**
     * Lets onMeasure tell its own truncated text apart from new text set from outside. Without it,
     * the truncated text would replace fullText.
     */
    private var shownText: String? = null

    // Cuts the text and appends "..." so that it fits the available width
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (text.toString() != shownText) {
            fullText = text
        }
        val textWidth = paint.measureText(fullText.toString())
        // A value of 0 means no fixed width was set, so the width from the measure spec minus
        // horizontal padding is used.
        val actualWidth = if(ellipticalWidth == 0) {
            View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        } else {
            ellipticalWidth
        }
        var target = fullText
        if (textWidth > actualWidth) {
            // Keeps the longest prefix whose text plus "..." is narrower than the width. If even
            // "..." alone does not fit, or only "..." fits, the text becomes empty.
            for (i in fullText.length downTo 0) {
                val subName = fullText.subSequence(0, i).toString()+"..."
                if (paint.measureText(subName) < actualWidth) {
                    target = subName
                    break
                }
            }
            if (target == fullText || target == "...") {
                target = ""
            }
        }
        if (target.toString() != text.toString()) {
            shownText = target.toString()
            // Posted so the text changes after this measure pass, not during it. shownText is
            // recorded first, so the next measure keeps fullText.
            post {
                text = target
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setEllipticalWidth(ellipticalWidth : Int) {
        this.ellipticalWidth = ellipticalWidth
        requestLayout()
    }
}
