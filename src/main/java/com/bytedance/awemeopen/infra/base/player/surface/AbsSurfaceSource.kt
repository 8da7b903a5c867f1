/*
 * Connects a SurfaceProvider's surface events to one-shot player callbacks. createView swaps in a
 * new provider and registers this object on it. When the surface becomes available, the pending
 * pre-render, prepare and resume callbacks run in that order and are cleared, then a player in
 * STATE_START is resumed. After a destroy, that resume is posted through the player rather than
 * run inline, and exceptions from either event are logged instead of thrown.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.content.Context
import android.util.Log
import android.view.Surface
import android.view.View
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.PlayState
import com.bytedance.awemeopen.infra.base.player.Player2
import java.util.concurrent.atomic.AtomicBoolean

abstract class AbsSurfaceSource(private val playerHost : Player2? = null) : SurfaceProvider.SurfaceCallback {

    protected var surfaceProvider: SurfaceProvider? = null
        private set

    private val callbacks = SurfaceCallbackHolder()

    val surface: Surface?
        get() = surfaceProvider?.getSurface()

    private val hasDestroyed = AtomicBoolean(false)

    open fun createView(c: Context): View {
        // The field is assigned before setCallback, so an availability reported during
        // registration already reads the new provider's surface.
        surfaceProvider?.release()
        val newSurfaceProvider = createSurfaceProvider(c, true)
        surfaceProvider = newSurfaceProvider
        newSurfaceProvider.setCallback(this)
        return newSurfaceProvider.getView()
    }

    abstract fun createSurfaceProvider(context: Context, enableGlobal: Boolean): SurfaceProvider

    /**
     * Each add replaces any still-pending callback of the same kind, because the holder keeps one
     * per kind.
     */
    fun addPreRenderCallback(preRenderCallback: PreRenderCallback) {
        callbacks.setPreRenderCallback(preRenderCallback)
    }

    fun addPrepareCallback(prepareCallback: PrepareCallback) {
        callbacks.setPrepareCallback(prepareCallback)
    }

    fun addResumeCallback(resumeCallback: ResumeCallback) {
        callbacks.setResumeCallback(resumeCallback)
    }

    override fun onSurfaceAvailable() {
        try {
            notifySurfaceAvailable()
        } catch (e: Exception) {
            AoLog.error(TAG, "onSurfaceAvailable\n${Log.getStackTraceString(e)}")
        }
    }

    private fun notifySurfaceAvailable() {
        // With no surface yet, nothing runs and the pending callbacks stay registered.
        val surface = surfaceProvider?.getSurface() ?: return
        val aid = playerHost?.customPlayer?.getVideoId()
        AoLog.info(TAG, "onSurfaceAvailable#${surface.hashCode()} aid=$aid hasDestroyed=${hasDestroyed.get()}")
        callbacks.dispatchPreRender(surface)
        callbacks.dispatchPrepare(surface)
        callbacks.dispatchResume(surface)
        callbacks.clearCallbacks()
        val player = playerHost ?: return
        val plr = player.customPlayer ?: return
        val call = {
            if (plr.getPlayState() == PlayState.STATE_START) {
                AoLog.info(TAG, "onSurfaceAvailable#${surface.hashCode()} aid=$aid player.resume()")
                plr.resume()
            }
        }
        // getAndSet consumes the destroy flag, so only the first availability after a destroy is
        // posted.
        if (hasDestroyed.getAndSet(false)) {
            player.post(call)
        } else {
            call()
        }
    }

    override fun onSurfaceDestroyed() {
        try {
            notifySurfaceDestroyed()
        } catch (e: Exception) {
            AoLog.error(TAG, "onSurfaceDestroyed\n${Log.getStackTraceString(e)}")
        }
    }

    private fun notifySurfaceDestroyed() {
        val surface = surfaceProvider?.getSurface()
        val aid = playerHost?.customPlayer?.getVideoId()
        AoLog.info(TAG, "onSurfaceDestroyed#${surface?.hashCode() ?: 0} aid=$aid")
        // Pending callbacks are dropped uncalled, so ones added before a destroy never see the
        // next surface.
        hasDestroyed.set(true)
        callbacks.clearCallbacks()
    }

    companion object {
        const val TAG = "AbsSurfaceSource"
    }
}
