/*
 * Styles the middle card's bottom info row with a colour, a text size, spacing between items and a
 * bottom margin. Pixel values are computed once per instance from system display metrics, not from
 * any activity context.
 */
package com.bytedance.awemeopen.export.api.card.middle.config

import android.content.res.Resources
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.annotation.Keep

import com.bytedance.awemeopen.export.api.util.ColorResolver

import kotlin.math.roundToInt

@Keep
class AosMiddleVideoCardBottomInfoConfig {
    @ColorInt
    var textColor = ColorResolver.parseColor("")
    var textSize = 12
    /**
     * 8dp is scaled by the system density and rounded, e.g. 8 × 2.75 = 22 px.
     */
    var itemSpanMargin = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
    ).roundToInt() // px
    var marginBottom = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
    ).roundToInt() // px
}
