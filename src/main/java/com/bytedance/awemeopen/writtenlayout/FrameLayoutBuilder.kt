/*
 * Mixin that creates FrameLayouts from the interface's context without attaching them, and builds
 * wrap-content FrameLayout params with an optional setup block.
 */
package com.bytedance.awemeopen.writtenlayout

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes

interface FrameLayoutBuilder {

    fun createFrameLayout(
        @IdRes id: Int?,
        lparams: ViewGroup.LayoutParams,
        initAction: (FrameLayout.() -> Unit)?
    ): FrameLayout {
        val layout = FrameLayout(context)
        if (id != null) {
            layout.id = id
        }
        // The params and the id are set before initAction, so the block can read or replace either
        // one.
        layout.layoutParams = lparams
        initAction?.invoke(layout)
        return layout
    }

    fun addFrameLayout(
        lparams: ViewGroup.LayoutParams,
        initAction: (FrameLayout.() -> Unit)?
    ): FrameLayout {
        // Same as createFrameLayout with a null id; nothing is added to a parent here.
        return createFrameLayout(null, lparams, initAction)
    }

    /**
     * The receiver is never read; it only scopes the call to FrameLayout blocks.
     */
    fun FrameLayout.wrapLparams(
        initAction: (FrameLayout.LayoutParams.() -> Unit)? = null
    ): FrameLayout.LayoutParams {
        val lparams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initAction?.invoke(lparams)
        return lparams
    }

    val context: Context
}
