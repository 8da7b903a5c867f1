package com.bytedance.ies.android.rifle.container.prerender

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import com.bytedance.ies.android.rifle.utils.RifleLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Shows a page rendered ahead: the Intent's "pre_render_view_hash" names a view registered with
 * putPreRenderView. The view stays registered (and can be shown again) until removePreRenderView.
 */
class RiflePreRenderContainerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewHash = intent?.getIntExtra(EXTRA_VIEW_HASH, 0) ?: 0
        val preRenderView = preRenderViews[viewHash]
        if (preRenderView == null) {
            RifleLogger.logError(TAG, "no pre-rendered view for $viewHash")
            finish()
            return
        }
        val root = preRenderView.getRootContainerView()
        // A view shown before (show() called twice) leaves its earlier Activity first.
        (root.parent as? ViewGroup)?.removeView(root)
        setContentView(root)
    }

    companion object {
        private const val TAG = "RiflePreRenderContainerActivity"
        private const val EXTRA_VIEW_HASH = "pre_render_view_hash"

        private val preRenderViews = ConcurrentHashMap<Int, PreRenderContainerView>()

        @JvmStatic
        fun putPreRenderView(view: PreRenderContainerView) {
            preRenderViews[view.hashCode()] = view
        }

        @JvmStatic
        fun removePreRenderView(hash: Int): PreRenderContainerView? = preRenderViews.remove(hash)
    }
}
