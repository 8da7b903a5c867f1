// Stand-in for the Rifle hybrid-container SDK (views.statusview.RifleStatusView): the container's status area; showError() shows the error view it was built with.
package com.bytedance.ies.android.rifle.views.statusview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class RifleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class Builder private constructor(val context: Context) {
        var errorView: View? = null
            private set
        var loadingView: View? = null
            private set

        fun setErrorView(view: View?) = apply { errorView = view }
        fun setLoadingView(view: View?) = apply { loadingView = view }

        companion object {
            @JvmStatic
            fun create(context: Context): Builder = Builder(context)
        }
    }

    private var builder: Builder? = null

    fun setBuilder(builder: Builder) {
        this.builder = builder
    }

    fun showError() = show(builder?.errorView)

    fun showLoading() = show(builder?.loadingView)

    fun reset() {
        removeAllViews()
        visibility = View.GONE
    }

    private fun show(view: View?) {
        removeAllViews()
        view ?: return
        (view.parent as? FrameLayout)?.removeView(view)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        visibility = View.VISIBLE
    }
}
