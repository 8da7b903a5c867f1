/*
 * Builds RelativeLayout containers in code and chains RelativeLayout.LayoutParams rules for their
 * children. createRelativeLayout does the construction; the add and new variants delegate to it,
 * optionally attaching the result to a parent. Params come from wrapLparams or matchLparams, whose
 * extra block can call the rule helpers. Each rule helper adds one rule and returns the same
 * params so calls chain, e.g. wrapLparams { centerInParent() }.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IdRes

interface RelativeLayoutBuilder {
    val context: Context

    /**
     * Sets layoutParams before running defaultSetup, so the setup block sees the final params and
     * may change or replace them; a null id leaves the view's default id untouched.
     */
    fun createRelativeLayout(@IdRes id: Int?, lparams: ViewGroup.LayoutParams, defaultSetup: (RelativeLayout.() -> Unit)?): RelativeLayout {
        val layout = RelativeLayout(context)
        if (id != null) {
            layout.id = id
        }
        layout.layoutParams = lparams
        defaultSetup?.invoke(layout)
        return layout
    }

    fun ViewGroup.addRelativeLayout(@IdRes id: Int?, layoutParams: ViewGroup.LayoutParams, applyAction: (RelativeLayout.() -> Unit)?): RelativeLayout {
        val layout = createRelativeLayout(id, layoutParams, applyAction)
        // Single-argument addView uses the layoutParams already set on the layout, so the params
        // given here reach the parent unless the setup replaced them.
        addView(layout)
        return layout
    }

    fun newRelativeLayout(lparams: ViewGroup.LayoutParams, defaultSetup: (RelativeLayout.() -> Unit)?): RelativeLayout {
        return createRelativeLayout(null, lparams, defaultSetup)
    }

    fun RelativeLayout.LayoutParams.centerInParent(): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.CENTER_IN_PARENT)
        return this
    }

    fun RelativeLayout.LayoutParams.alignParentBottom(): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        return this
    }

    fun RelativeLayout.LayoutParams.alignParentTop(): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_PARENT_TOP)
        return this
    }

    fun RelativeLayout.LayoutParams.alignParentRight(): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        return this
    }

    fun RelativeLayout.LayoutParams.alignParentLeft(): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        return this
    }

    /**
     * The anchor id should name a sibling in the same RelativeLayout; the rules above this one
     * take no anchor.
     */
    fun RelativeLayout.LayoutParams.rightOf(relativeToId: Int): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.RIGHT_OF, relativeToId)
        return this
    }

    fun RelativeLayout.LayoutParams.below(relativeToId: Int): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.BELOW, relativeToId)
        return this
    }

    fun RelativeLayout.LayoutParams.alignLeft(relativeToId: Int): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_LEFT, relativeToId)
        return this
    }

    fun RelativeLayout.LayoutParams.alignRight(relativeToId: Int): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_RIGHT, relativeToId)
        return this
    }

    fun RelativeLayout.LayoutParams.alignBottom(relativeToId: Int): RelativeLayout.LayoutParams {
        addRule(RelativeLayout.ALIGN_BOTTOM, relativeToId)
        return this
    }

    /**
     * The receiver is not read; it only limits where the helper can be called, and extra runs on
     * the new params before they are returned.
     */
    fun RelativeLayout.wrapLparams(extra: (RelativeLayout.LayoutParams.() -> Unit)? = null): RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        extra?.invoke(params)
        return params
    }

    fun RelativeLayout.matchLparams(extra: (RelativeLayout.LayoutParams.() -> Unit)? = null): RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        extra?.invoke(params)
        return params
    }
}
