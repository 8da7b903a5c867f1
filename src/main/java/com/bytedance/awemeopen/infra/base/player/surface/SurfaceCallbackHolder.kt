/*
 * Stores at most one pending callback per kind, and a set replaces the earlier one. Dispatch calls
 * the stored callback if there is one and leaves it stored, so only clearCallbacks, which drops
 * all three, ends a registration. No locking is used.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.view.Surface

internal class SurfaceCallbackHolder {

    private var preRenderCallback: PreRenderCallback? = null

    private var prepareCallback: PrepareCallback? = null

    private var resumeCallback: ResumeCallback? = null

    fun setPreRenderCallback(callback: PreRenderCallback) {
        preRenderCallback = callback
    }

    fun setPrepareCallback(callback: PrepareCallback) {
        prepareCallback = callback
    }

    fun setResumeCallback(callback: ResumeCallback) {
        resumeCallback = callback
    }

    fun dispatchPrepare(surface: Surface) {
        prepareCallback?.onPrepare(surface)
    }

    fun dispatchPreRender(surface: Surface) {
        preRenderCallback?.onPreRender(surface)
    }

    fun dispatchResume(surface: Surface) {
        resumeCallback?.onResume(surface)
    }

    fun clearCallbacks() {
        prepareCallback = null
        preRenderCallback = null
        resumeCallback = null
    }
}
