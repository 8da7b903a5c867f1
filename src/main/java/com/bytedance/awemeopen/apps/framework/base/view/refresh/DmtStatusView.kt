package com.bytedance.awemeopen.apps.framework.base.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A page's status overlay: holds an empty, an error, a loading and a custom view (given by a
 * [Builder]) and shows at most one of them. Child order is empty (0), error (1), loading (2), custom (3).
 */
open class DmtStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The builder whose views this status view shows; setting it lays those views out. */
    var builder: Builder? = null
        @JvmName("putBuilder")
        set(value) {
            field = value
            applyBuilder()
        }

    private val views = arrayOfNulls<View>(4)

    /** The status child now shown, or null when none is. */
    var statusView: View? = null
        private set

    fun setBuilder(builder: Builder?) {
        this.builder = builder
    }

    /** Lays out the builder's views again, all hidden. */
    fun applyBuilder() {
        removeAllViews()
        val b = builder ?: return
        views[EMPTY] = b.emptyView
        views[ERROR] = b.errorView
        views[LOADING] = b.loadingView
        views[CUSTOM] = b.customView
        for (v in views) {
            if (v == null) continue
            (v.parent as? android.view.ViewGroup)?.removeView(v)
            v.visibility = View.GONE
            addView(v, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        statusView = null
    }

    fun getStatusViewAt(index: Int): View? = views.getOrNull(index)

    fun getChildView(index: Int): View? = views.getOrNull(index)

    private fun showOnly(index: Int) {
        statusView = null
        for (i in views.indices) {
            val v = views[i] ?: continue
            if (i == index) {
                v.visibility = View.VISIBLE
                statusView = v
            } else {
                v.visibility = View.GONE
            }
        }
        visibility = View.VISIBLE
    }

    /** Hides every status child; the page's content shows through. */
    fun reset() {
        for (v in views) v?.visibility = View.GONE
        statusView = null
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
        if (statusView == null) {
            // The custom view, else the error view, is what a plain show() means to callers.
            when {
                views[CUSTOM] != null -> showOnly(CUSTOM)
                views[ERROR] != null -> showOnly(ERROR)
            }
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    open fun showLoading() = showOnly(LOADING)

    open fun showEmpty() = showOnly(EMPTY)

    open fun showError() = showOnly(ERROR)

    open fun showNetError() = showOnly(ERROR)

    fun isLoading(): Boolean = statusView != null && statusView === views[LOADING]

    class Builder(val context: Context) {
        var emptyView: View? = null
            private set
        var errorView: View? = null
            private set
        var loadingView: View? = null
            private set
        var customView: View? = null
            private set

        init {
            loadingView = ProgressBar(context).apply {
                layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            }.let { bar -> FrameLayout(context).apply { addView(bar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)) } }
        }

        fun setEmptyView(view: View?): Builder = apply { emptyView = view }

        fun setErrorView(view: View?): Builder = apply { errorView = view }

        /** An error view made of the text [resId]; a click on it calls [onClick]. */
        fun setErrorView(resId: Int, onClick: View.OnClickListener?): Builder = apply {
            errorView = TextView(context).apply {
                setText(resId)
                gravity = Gravity.CENTER
                setOnClickListener(onClick)
            }
        }

        fun setLoadingView(view: View?): Builder = apply { loadingView = view }

        fun setCustomView(view: View?): Builder = apply { customView = view }

        companion object {
            @JvmStatic
            fun create(context: Context?): Builder = Builder(requireNotNull(context))

            @JvmStatic
            fun createDefault(context: Context?): Builder = create(context)

            @JvmStatic
            fun createDefaultBuilder(context: Context?): Builder = create(context)

            @JvmStatic
            fun from(context: Context?): Builder = create(context)
        }
    }

    companion object {
        const val EMPTY = 0
        const val ERROR = 1
        const val LOADING = 2
        const val CUSTOM = 3
    }
}
