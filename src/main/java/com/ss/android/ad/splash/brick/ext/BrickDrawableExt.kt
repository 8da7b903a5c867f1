/*
 * Extends GradientDrawable with a write-only fill color and corner and stroke setters. Each setter
 * returns the same drawable, so several settings can be chained in one expression.
 */
package com.ss.android.ad.splash.brick.ext

import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.ss.android.ad.splash.brick.internal.BrickInternal
import kotlin.DeprecationLevel

/**
 * Reading fails to compile because of the ERROR-level deprecation, so this property can only be
 * assigned, and assigning forwards to setColor.
 */
inline var GradientDrawable.solidColor: Int
    @Deprecated(
        "Mustn't call brick internal api", level = DeprecationLevel.ERROR
    )
    get() = BrickInternal.internalGetter()
    set(@ColorInt value) {
        setColor(value)
    }

inline fun GradientDrawable.corners(
    topLeftRadius: Float = 0f,
    topRightRadius: Float = 0f,
    bottomLeftRadius: Float = 0f,
    bottomRightRadius: Float = 0f
): GradientDrawable {
    // setCornerRadii takes four x/y pairs clockwise from top-left, so each radius appears twice
    // and bottom-right comes before bottom-left. For example, corners(topLeftRadius = 8f) rounds
    // only the top-left corner and leaves the others square.
    setCornerRadii(
        floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )
    )
    return this;
}

inline fun GradientDrawable.stroke(
    width: Int, @ColorInt color: Int, dashWidth: Float = 0f, dashGap: Float = 0f
): GradientDrawable {
    setStroke(width, color, dashWidth, dashGap)
    return this
}
