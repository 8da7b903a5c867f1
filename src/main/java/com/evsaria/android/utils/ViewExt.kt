package com.evsaria.android.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

/** Dip to pixels with the system display density. */
val Float.dp: Float
    @JvmName("dipToPx") get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

@JvmName("floatGetDp")
fun Float.getDp(): Float = this.dp

fun getDp(dip: Float): Float = dip.dp

private inline fun View.updateMargins(block: (ViewGroup.MarginLayoutParams) -> Unit) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
        block(params)
        layoutParams = params
    }
}

fun View.setViewTopMargin(topMargin: Int) = updateMargins { it.topMargin = topMargin }

fun View.setViewBottomMargin(bottomMargin: Int) = updateMargins { it.bottomMargin = bottomMargin }

fun View.setViewLeftMargin(leftMargin: Int) = updateMargins { it.leftMargin = leftMargin }

fun View.setViewRightMargin(rightMargin: Int) = updateMargins { it.rightMargin = rightMargin }

@JvmName("setTopMarginOf")
fun setViewTopMargin(view: View?, topMargin: Int) {
    view?.setViewTopMargin(topMargin)
}

/** Sets the layout width (pixels or a LayoutParams constant); a view without params is left alone. */
fun View.setViewWidth(width: Int) {
    layoutParams?.let { params ->
        params.width = width
        layoutParams = params
    }
}

fun View.setViewHeight(height: Int) {
    layoutParams?.let { params ->
        params.height = height
        layoutParams = params
    }
}

@JvmName("setWidthOf")
fun setViewWidth(view: View?, width: Int) {
    view?.setViewWidth(width)
}

@JvmName("setHeightOf")
fun setViewHeight(view: View?, height: Int) {
    view?.setViewHeight(height)
}

/** The activity a context belongs to, unwrapping ContextWrappers; null when there is none. */
fun Context.findActivity(): Activity? {
    var ctx: Context? = this
    while (ctx != null) {
        if (ctx is Activity) return ctx
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return null
}

@JvmName("findActivityOf")
fun findActivity(context: Context?): Activity? = context?.findActivity()

/** Inflates the stub once; a stub already inflated (no parent) or failing gives null. */
fun safeInflate(stub: ViewStub?): View? {
    if (stub == null || stub.parent == null) return null
    return try {
        stub.inflate()
    } catch (e: Exception) {
        null
    }
}
