/*
 * Converts dp to pixels using the context's display metrics. The extension function delegates to
 * the top-level one.
 */
package com.bytedance.awemeopen.apps.framework.utils

import android.content.Context
import android.util.TypedValue

/** [dp] in pixels, with the context's display metrics. */
fun dpToPx(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/**
 * Both functions compile to dpToPx(Context, float), so the extension needs a different JVM name.
 */
@JvmName("contextDpToPx")
fun Context.dpToPx(dp: Float): Float = dpToPx(this, dp)

fun Context.getScreenWidth(): Int = ScreenUtils2.getScreenWidth(this)
