/*
 * Builds LinearLayout views in code: linearLayoutWithId creates one with the context, sets
 * orientation and params, sets the id if given, then runs the caller's setup block. The id-less
 * and add variants all go through linearLayoutWithId, and the add variants also attach the result
 * to a parent group.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.IdRes

interface LinearLayoutWriter {
    /**
     * Supplies the context for every view built here; WrittenLayoutBase provides it through its
     * constructor.
     */
    val context: Context

    fun linearLayoutWithId(@IdRes id: Int?, orientation: Int, lparams: ViewGroup.LayoutParams,
                           function: (LinearLayout.() -> Unit)?): LinearLayout {
        return LinearLayout(context).apply {
            this.orientation = orientation
            layoutParams = lparams
            // A null id leaves the new layout at its default View.NO_ID.
            id?.let { this.id = it }
            // The setup block runs after orientation, params and id are set, so it can read or
            // override them.
            function?.invoke(this)
        }
    }

    fun linearLayout(orientation: Int, lparams: ViewGroup.LayoutParams,
                     function: (LinearLayout.() -> Unit)?): LinearLayout {
        return linearLayoutWithId(null, orientation, lparams, function)
    }

    fun addLinearLayout(group: ViewGroup, orientation: Int, lparams: ViewGroup.LayoutParams,
                        function: (LinearLayout.() -> Unit)?): LinearLayout {
        return addLinearLayoutWithId(group, null, orientation, lparams, function)
    }

    fun addLinearLayoutWithId(group: ViewGroup, @IdRes id: Int?, orientation: Int, lparams: ViewGroup.LayoutParams, function: (LinearLayout.() -> Unit)?): LinearLayout {
        // The layout is attached only after its setup block has run; addView(View) uses the params
        // already set on it.
        return linearLayoutWithId(id, orientation, lparams, function).also {
            group.addView(it)
        }
    }

    fun applyWeight(lparams: LinearLayout.LayoutParams, weight: Float): LinearLayout.LayoutParams {
        // Mutates and returns the same params object, so it can be chained inline.
        return lparams.apply { this.weight = weight }
    }

    // match_parent in both dimensions
    fun matchLinearLayoutParams(linearLayout: LinearLayout? = null, function: (LinearLayout.LayoutParams.() -> Unit)? = null): LinearLayout.LayoutParams {
        val lparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        function?.invoke(lparams)
        return lparams
    }

    // wrap_content in both dimensions
    fun wrapLinearLayoutParams(linearLayout: LinearLayout? = null, function: (LinearLayout.LayoutParams.() -> Unit)? = null): LinearLayout.LayoutParams {
        val lparams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        function?.invoke(lparams)
        return lparams
    }
}
