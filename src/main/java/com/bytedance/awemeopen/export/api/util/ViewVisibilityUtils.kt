package com.bytedance.awemeopen.export.api.util

import android.view.View

/** Visibility helpers of the SDK's views; a null view is ignored (and counts as not visible). */
object ViewVisibilityUtils {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Takes the view out of the layout (GONE). */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun gone(view: View?) = hide(view)

    /** Hides the view but keeps its space (INVISIBLE). */
    @JvmStatic
    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    /** Visible itself and in every parent, as View.isShown says. */
    @JvmStatic
    fun isShown(view: View?): Boolean = view?.isShown == true

    @JvmStatic
    fun isViewVisible(view: View?): Boolean = isVisible(view)
}
