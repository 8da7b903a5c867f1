package com.evsaria.android.uikit.animation

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The app's page loading indicator: a spinner centred in a container while a page loads, in a
 * light (on dark pages) or coloured style.
 */
class CommonLoadingAnimator {

    enum class AnimType {
        ANIM_LIGHT,
        ANIM_COLOR
    }

    private var loadingView: View? = null

    /** A new spinner view in the given style; added to container when one is given. */
    fun createAnimView(context: Context, container: ViewGroup? = null, animType: AnimType = AnimType.ANIM_COLOR): View {
        val view = ProgressBar(context)
        view.alpha = if (animType == AnimType.ANIM_LIGHT) 0.6f else 1f
        container?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return view
    }

    /** Shows the spinner in container (once; a second start keeps the first spinner). */
    fun onLoadingStart(context: Context, container: ViewGroup, animType: AnimType) {
        val current = loadingView
        if (current != null && current.parent === container) {
            current.visibility = View.VISIBLE
            return
        }
        onLoadingFinish()
        loadingView = createAnimView(context, container, animType)
    }

    /** Removes the spinner shown by onLoadingStart. */
    fun onLoadingFinish() {
        loadingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        loadingView = null
    }

    fun isLoading(): Boolean = loadingView != null

    /** True between onLoadingStart and onLoadingFinish. */
    fun animIsLoading(): Boolean = isLoading()
}
