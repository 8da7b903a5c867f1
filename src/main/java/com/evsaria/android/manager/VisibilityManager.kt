package com.evsaria.android.manager

import android.annotation.SuppressLint
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

/**
 * Every instance in softInstances reacts to this flag. Because the references are soft, instances
 * the GC has cleared are skipped by the null-safe get().
 */
@SuppressLint("CI_ByteDanceKotlinRules_Companion_To_Instead_AS_Object")
internal class VisibilityManager {
    private var visible = false
    private var listener: ScreenshotListener? = null

    companion object {
        val weakListeners = arrayListOf<WeakReference<ScreenshotListener.ScreenshotCallback>>()
        val softInstances = arrayListOf<SoftReference<VisibilityManager>>()
        private var enabled = true

        /**
         * The flag is stored before the broadcast, so onShow reads the new value. Passing false
         * stops every live instance; passing true restarts only the ones that are visible.
         */
        fun updateVisibility(active: Boolean) {
            enabled = active
            if (!active) {
                hideAll()
            } else {
                showAll()
            }
        }

        private fun hideAll() {
            softInstances.forEach { it.get()?.onHide() }
        }

        private fun showAll() {
            softInstances.forEach { it.get()?.onShow() }
        }


        /**
         * A screenshot that could not be decoded (still being written): each live listener forgets it
         * was reported, so the next change reports it again.
         */
        fun onDecodeFailed(path: String?) {
            path ?: return
            softInstances.forEach { it.get()?.listener?.removeCallbackPath(path) }
        }

        fun notifyListeners(screenshotPath: String?) {
            // Listeners that have been collected are skipped. A null path is passed through
            // unchanged.
            weakListeners.forEach { it.get()?.onScreenshot(screenshotPath) }
        }

    }

    /**
     * Starts the listener when this instance is visible and listening is enabled.
     */
    fun onShow() {
        // Both checks are needed. After updateVisibility(false), showing an instance does not
        // restart its listener until listening is enabled again.
        if (visible && enabled) {
            listener?.startListening()
        }
    }

    /**
     * Stops the listener when this instance is visible.
     */
    fun onHide() {
        if (visible) {
            listener?.stopListening()
        }
    }
}
