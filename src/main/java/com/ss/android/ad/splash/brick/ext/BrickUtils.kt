/*
 * Converts dp and sp values to pixels using the resources' display metrics, fetches colors,
 * drawables and strings by resource id, and parses color strings with a fallback. The Int
 * overloads convert to a float and then truncate with toInt. At density 1.5, dip(3) gives 4.5 and
 * then 4.
 */
package com.ss.android.ad.splash.brick.ext

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

inline fun View.dip(value: Float): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics
)


inline fun View.dip(value: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
).toInt()

inline fun Context.dip(value: Float): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value, this.resources.displayMetrics
)

inline fun Context.dip(value: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics
).toInt()

inline fun View.sp(value: Float): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics
)

inline fun View.sp(value: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics
).toInt()

@ColorInt
inline fun View.colorRes(@ColorRes colorRes: Int): Int = resources.getColor(colorRes)

inline fun View.drawableRes(@DrawableRes drawableRes: Int): Drawable =
    resources.getDrawable(drawableRes)

inline fun TextView.textRes(@StringRes idRes: Int): String = resources.getString(idRes)

@ColorInt
inline fun @receiver:ColorInt String?.colorStr(@ColorInt defaultColorInt: Int = 0): Int {
    // Null, empty or whitespace-only input returns the default without attempting a parse.
    if (isNullOrBlank()) return defaultColorInt
    // Color.parseColor throws on text it does not recognise, and runCatching turns any such
    // failure into the default. The default is 0 unless the caller passes another value.
    return runCatching { Color.parseColor(this) }.getOrDefault(defaultColorInt)
}
