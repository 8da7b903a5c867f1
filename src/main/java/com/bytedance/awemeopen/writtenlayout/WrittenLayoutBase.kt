/*
 * Base for layouts written in code: a subclass implements createView, and the view is built from
 * it lazily, on first access of view. It mixes in the builder interfaces and provides their shared
 * context. Its ViewGroup extensions set an id, run a setup block and attach a child in one call,
 * all routed through add, and it adds helpers for layout params and dp conversion.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.IdRes

abstract class WrittenLayoutBase(public override val context: Context) : ViewBuilder, FrameLayoutBuilder,
    LinearLayoutWriter, AoImageViewBuilder, RelativeLayoutBuilder,
    ImageViewBuilder, TextViewBuilder {
    /**
     * Invoked by the lazy view delegate on first access, not during construction.
     */
    protected abstract fun createView(): View
    val view: View by lazy { createView() }

    fun <T : View> ViewGroup.add(view: T, lparams: ViewGroup.LayoutParams,
                                 function: (T.() -> Unit)? = null): T {
        return add(null, view, lparams, function)
    }

    fun <T : View> ViewGroup.add(@IdRes id: Int? = null, view: T, lparams: ViewGroup.LayoutParams,
                                 function: (T.() -> Unit)? = null): T {
        id?.let { view.id = it }
        // The id and setup block are applied before the view is attached, so the block runs on a
        // detached view.
        function?.invoke(view)
        // Resolves to ViewGroup's own addView, since member functions win over extensions, so this
        // does not recurse into the extensions below.
        addView(view, lparams)
        return view
    }

    /** The card providers' form of add: the view, its params and the setup run on it. */
    fun <T : View> ViewGroup.addView(view: T, layoutParams: ViewGroup.LayoutParams,
                                     applyAction: (T.() -> Unit)? = null): T {
        return add(null, view, layoutParams, applyAction)
    }

    fun <T : View> ViewGroup.addView(@IdRes id: Int?, view: T, layoutParams: ViewGroup.LayoutParams,
                                     applyAction: (T.() -> Unit)? = null): T {
        return add(id, view, layoutParams, applyAction)
    }

    fun ViewGroup.addLinearLayout(@IdRes id: Int?, orientation: Int, layoutParams: ViewGroup.LayoutParams,
                                  applyAction: (LinearLayout.() -> Unit)?): LinearLayout {
        return addLinearLayoutWithId(this, id, orientation, layoutParams, applyAction)
    }

    /** wrap_content params for a child of this RelativeLayout, with rules added by block. */
    fun RelativeLayout.lparams(block: (RelativeLayout.LayoutParams.() -> Unit)? = null): RelativeLayout.LayoutParams {
        return wrapLparams(block)
    }

    fun <T : ViewGroup.LayoutParams> T.width(px: Int): T = setWidth(px)

    fun <T : ViewGroup.LayoutParams> T.height(px: Int): T = setHeight(px)

    /** As wide as the parent. */
    fun <T : ViewGroup.LayoutParams> T.matchParallelParams(): T = matchWidth()

    /** dp to px by the screen's density (builders without a context use these too). */
    fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Unlike Int.dp, this neither adds 0.5 nor truncates: at density 2.75, Int.dp turns 10 into
     * 28, while 10f here gives 27.5f.
     */
    fun Float.dp(): Float = this * Resources.getSystem().displayMetrics.density

    // wrap_content in both dimensions
    fun wrapLparams(function: (ViewGroup.LayoutParams.() -> Unit)? = null): ViewGroup.LayoutParams {
        // If a parent rejects these plain params in checkLayoutParams, its addView converts them
        // with generateLayoutParams.
        val lparams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        function?.invoke(lparams)
        return lparams
    }

    // match_parent in both dimensions
    fun matchLparams(function: (ViewGroup.LayoutParams.() -> Unit)? = null): ViewGroup.LayoutParams {
        val lparams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        function?.invoke(lparams)
        return lparams
    }
}
