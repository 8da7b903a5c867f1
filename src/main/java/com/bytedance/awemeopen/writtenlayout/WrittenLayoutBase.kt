package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes

abstract class WrittenLayoutBase(public override val context: Context) : ViewBuilder, FrameLayoutBuilder,
    LinearLayoutWriter, AoImageViewBuilder, RelativeLayoutBuilder,
    ImageViewBuilder, TextViewBuilder {
    protected abstract fun createView(): View
    /**
     * createView runs once, on the first read of view rather than in the constructor, so it can
     * use subclass state initialized after this constructor.
     */
    val view: View by lazy { createView() }

    fun <T : View> ViewGroup.add(view: T, lparams: ViewGroup.LayoutParams,
                                 function: (T.() -> Unit)? = null): T {
        return add(null, view, lparams, function)
    }

    fun <T : View> ViewGroup.add(@IdRes id: Int? = null, view: T, lparams: ViewGroup.LayoutParams,
                                 function: (T.() -> Unit)? = null): T {
        id?.let { view.id = it }
        // The id is set before the callback and addView, so the callback sees the view with its id
        // but without a parent.
        function?.invoke(view)
        addView(view, lparams)
        return view
    }

    // wrap_content in both dimensions
    fun wrapLparams(function: (ViewGroup.LayoutParams.() -> Unit)? = null): ViewGroup.LayoutParams {
        val lparams = ViewGroup.LayoutParams(-2, -2)
        function?.invoke(lparams)
        return lparams
    }

    // match_parent in both dimensions
    fun matchLparams(function: (ViewGroup.LayoutParams.() -> Unit)? = null): ViewGroup.LayoutParams {
        val lparams = ViewGroup.LayoutParams(-1, -1)
        function?.invoke(lparams)
        return lparams
    }
}
