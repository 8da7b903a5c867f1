package com.bytedance.awemeopen.apps.framework.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A status layer over a list: state 0 shows the content (no status view), 1 the loading view,
 * 2 the error view and 3 the empty view (-1: nothing set yet). Subclasses make the three views, each
 * the first time it is needed; taps on the error and empty views reach the LoadingListener.
 */
abstract class AbstractLoadingLayout @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    private val defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface LoadingListener {
        fun onRetryClick(layout: AbstractLoadingLayout)
        fun onEmptyClick(layout: AbstractLoadingLayout)
    }

    private val views = arrayOfNulls<View>(4)
    private var listener: LoadingListener? = null

    var state: Int = -1
        set(value) {
            field = value
            for (i in 1..3) {
                if (i == value) {
                    val view = views[i] ?: create(i).also {
                        views[i] = it
                        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                    }
                    view.visibility = View.VISIBLE
                } else {
                    views[i]?.visibility = View.GONE
                }
            }
        }

    private fun create(which: Int): View = when (which) {
        1 -> createLoadingView(context, attrs, defStyleAttr)
        2 -> createErrorView(context, attrs, defStyleAttr)
        else -> createEmptyView(context, attrs, defStyleAttr)
    }

    fun setListener(listener: LoadingListener?) {
        this.listener = listener
    }

    protected abstract fun createLoadingView(context: Context, attrs: AttributeSet?, defStyleAttr: Int): View
    protected abstract fun createEmptyView(context: Context, attrs: AttributeSet?, defStyleAttr: Int): View
    protected abstract fun createErrorView(context: Context, attrs: AttributeSet?, defStyleAttr: Int): View

    protected fun handleErrorViewClick() {
        listener?.onRetryClick(this)
    }

    protected fun handleEmptyViewClick() {
        listener?.onEmptyClick(this)
    }
}
