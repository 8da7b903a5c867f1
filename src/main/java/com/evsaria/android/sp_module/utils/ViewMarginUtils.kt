/*
 * Extension helpers that set one margin of a view when its layout params are MarginLayoutParams,
 * and convert dip to pixels with the system display metrics; ViewMarginUtils forwards two of them
 * for static-style calls.
 */
package com.evsaria.android.sp_module.utils

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

//给 View 设置上边距
fun View.setViewTopMargin(topMargin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.topMargin = topMargin
        // Assigning the params back makes the view request a new layout; views whose params are
        // not MarginLayoutParams are left unchanged.
        layoutParams = params
    }
}

//给 View 设置下边距
fun View.setViewBottomMargin(bottomMargin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.bottomMargin = bottomMargin
        layoutParams = params
    }
}

//给 View 设置右边距
fun View.setViewRightMargin(rightMargin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        params.rightMargin = rightMargin
        layoutParams = params
    }
}

fun Float.dipToPx(): Float {
    // Uses the system display metrics rather than a Context's; for example 27f at density 3.0
    // gives 81f.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)
}

/** The helpers above in the static form that callers write (ViewMarginUtils.dipToPx(27f)). */
object ViewMarginUtils {
    /**
     * Same conversion as the Float extension, returning pixels as a Float.
     */
    fun dipToPx(value: Float): Float = value.dipToPx()

    fun setViewBottomMargin(view: View, bottomMargin: Int) = view.setViewBottomMargin(bottomMargin)
}
