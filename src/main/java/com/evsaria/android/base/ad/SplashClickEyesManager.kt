package com.evsaria.android.base.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.common.utility.collection.WeakHandler

/**
 * Keeps MainActivity's click-eyes splash container (the small view a splash ad leaves behind on
 * the feed) out of the way while the explore channel scrolls: it fades out while the tab or the
 * list scrolls and comes back once both are idle for a moment. A container without a child stays
 * as it is.
 */
class SplashClickEyesManager(private val container: ViewGroup?, private val handler: WeakHandler) {
    private var tabScrolling = false
    private var listScrolling = false

    private val restoreRunnable = Runnable { setFaded(false) }

    fun onMainResume(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        // Back on the main screen nothing scrolls, so a faded view is shown again.
        tabScrolling = false
        listScrolling = false
        handler.removeCallbacks(restoreRunnable)
        setFaded(false)
    }

    fun onTabScrollStateChanged(scrolling: Boolean) {
        tabScrolling = scrolling
        update()
    }

    fun onListScrollStateChanged(scrolling: Boolean) {
        listScrolling = scrolling
        update()
    }

    private fun update() {
        handler.removeCallbacks(restoreRunnable)
        if (tabScrolling || listScrolling) {
            setFaded(true)
        } else {
            handler.postDelayed(restoreRunnable, RESTORE_DELAY_MS)
        }
    }

    private fun setFaded(faded: Boolean) {
        val view = container ?: return
        if (view.childCount == 0 || view.visibility != View.VISIBLE) {
            return
        }
        view.animate().cancel()
        view.animate().alpha(if (faded) FADED_ALPHA else 1f).setDuration(ANIM_DURATION_MS).start()
    }

    companion object {
        private const val FADED_ALPHA = 0.3f
        private const val ANIM_DURATION_MS = 200L
        private const val RESTORE_DELAY_MS = 500L
    }
}
