/*
 * Adds plain Views to a parent and gives chainable width, height and margin setters for any
 * LayoutParams type, each returning the same params typed as T. Dp values are converted through
 * DensityHelper.toPx with the builder's context.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes

interface ViewBuilder {
    val context: Context

    fun ViewGroup.addViewWithId(@IdRes id: Int?, lparams: ViewGroup.LayoutParams, defaultSetup: (View.() -> Unit)?): View {
        // The view is built from the parent's context, not the builder's context property.
        val view = View(this.context)
        if (id != null) {
            view.id = id
        }
        defaultSetup?.invoke(view)
        // Passing lparams to addView means they replace any layoutParams the setup block set.
        addView(view, lparams)
        return view
    }

    fun dpToPx(dp: Float): Int {
        return DensityHelper.toPx(context, dp)
    }

    fun toPixels(dp: Int): Int {
        // The Int is widened to Float, so toPixels(8) gives the same result as dpToPx(8f).
        return dpToPx(dp.toFloat())
    }

    fun ViewGroup.addViewTo(lparams: ViewGroup.LayoutParams, defaultSetup: (View.() -> Unit)? = null): View {
        return addViewWithId(null, lparams, defaultSetup)
    }

    /**
     * T keeps the concrete params type through the chain, so subclass-specific calls can still
     * follow.
     */
    fun <T : ViewGroup.LayoutParams> T.wrapWidth(): T {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.matchWidth(): T {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.dpWidth(dp: Float): T {
        width = DensityHelper.toPx(context, dp)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.setWidth(px: Int): T {
        width = px
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.wrapHeight(): T {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.dpHeight(dp: Float): T {
        height = DensityHelper.toPx(context, dp)
        return this
    }

    fun <T : ViewGroup.LayoutParams> T.setHeight(px: Int): T {
        height = px
        return this
    }

    fun <T : ViewGroup.MarginLayoutParams> T.margins(left: Int, top: Int, right: Int, bottom: Int): T {
        // resolves to the member MarginLayoutParams.setMargins
        setMargins(left, top, right, bottom)
        return this
    }
}
