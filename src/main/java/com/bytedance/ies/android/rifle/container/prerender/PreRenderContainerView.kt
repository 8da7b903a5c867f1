package com.bytedance.ies.android.rifle.container.prerender

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.android.rifle.container.RifleContainerView

/**
 * A container that loads its page off screen, before any Activity shows it. prepare() builds the
 * views; RiflePreRenderContainerActivity later shows the root view, and release() frees the page.
 */
class PreRenderContainerView(val context: Context) {
    private var rootView: FrameLayout? = null

    var containerView: RifleContainerView? = null
        private set

    /** Builds the root view and the container view filling it; a second call keeps the first. */
    fun prepare() {
        if (rootView != null) return
        val root = FrameLayout(context)
        val container = RifleContainerView(context)
        root.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootView = root
        containerView = container
    }

    /** Throws if prepare() was not called. */
    fun getRootContainerView(): View = rootView!!

    fun release() {
        containerView?.release()
        containerView = null
    }
}
