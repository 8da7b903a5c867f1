/*
 * Wraps a TextureView as a SurfaceProvider, turning the view's SurfaceTexture lifecycle into a
 * Surface a player can draw on, plus available and destroyed callbacks. With reuseSurface off, the
 * Surface is released when its texture is destroyed, and a new one is built when the next texture
 * becomes available. With it on, the holder keeps the SurfaceTexture and its Surface and tells the
 * view not to release them. It then reattaches that texture after destruction or window
 * detachment, so rendering continues into the same Surface.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.bytedance.awemeopen.infra.base.log.AoLog

class TextureViewHolder(private val textureView: TextureView, private val reuseSurface: Boolean) :
    SurfaceProvider {
    companion object {
        private const val TAG = "TextureViewHolder"
    }

    /**
     * Set only in reuse mode: the texture kept across destruction so restoreSurfaceTexture can
     * hand it back to the view; release() frees it.
     */
    private var surfaceTexture: SurfaceTexture? = null

    /**
     * Volatile so a thread calling getSurface sees the Surface the listener last set or cleared.
     */
    @Volatile
    private var surface: Surface? = null
    private var callback: SurfaceProvider.SurfaceCallback? = null

    /**
     * Creates its own TextureView from the context; callers reach it through getView.
     */
    constructor(context: Context, reuseSurface: Boolean) : this(TextureView(context), reuseSurface)

    override fun setCallback(c: SurfaceProvider.SurfaceCallback?) {
        callback = c

    }

    init {
        textureView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                AoLog.info(TAG, "onViewAttachedToWindow:$v")
            }

            override fun onViewDetachedFromWindow(v: View) {
                AoLog.info(TAG, "onViewDetachedFromWindow:$v")
                // In reuse mode, puts the kept texture back if the view no longer holds it, so the
                // same Surface continues after the view is attached again.
                restoreSurfaceTexture()
            }

        })
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
                AoLog.info(TAG, "onSurfaceTextureAvailable:$surface")
                // Builds a Surface only when none exists, so in reuse mode the Surface made from
                // the first texture stays the one getSurface returns.
                if (surface == null) {
                    surface = Surface(st)
                    AoLog.info(
                        TAG,
                        "onSurfaceTextureAvailable: Surface:$surface, SurfaceTexture:$st"
                    )
                }
                if (reuseSurface) {
                    surfaceTexture = st
                }
                callback?.onSurfaceAvailable()
            }

            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                AoLog.info(TAG, "onSurfaceTextureDestroyed:$st")
                // The callback runs before the Surface is released below, so the consumer hears of
                // the loss while the Surface is still valid.
                callback?.onSurfaceDestroyed()
                if (!reuseSurface) {
                    AoLog.info(
                        TAG,
                        "onSurfaceTextureDestroyed: Surface:$surface, SurfaceTexture:$st"
                    )
                    surface?.release()
                    surface = null
                }
                // Posted so the kept texture is reattached only after this callback has returned.
                textureView.post(object : Runnable {
                    override fun run() {
                        restoreSurfaceTexture()
                    }

                })
                // Returning false keeps the SurfaceTexture alive for reuse; true lets TextureView
                // release it, to match the Surface released above.
                return !reuseSurface
            }

            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    // Reattaches the kept SurfaceTexture so the same surface is reused
    private fun restoreSurfaceTexture() {
        val st = surfaceTexture
        // Nothing to do when no texture was kept, reuse is off, or the view already holds this
        // texture, so the same texture is never reassigned.
        if (st == null || !reuseSurface || textureView.surfaceTexture == st) {
            return
        }
        textureView.surfaceTexture = st
    }

    override fun getSurface(): Surface? {
        return surface
    }

    protected fun setSurface(s: Surface?) {
        surface = s
    }

    override fun getView(): View {
        return textureView
    }

    override fun release() {
        AoLog.info(
            TAG,
            "release: Surface:${surface}, SurfaceTexture:$surfaceTexture"
        )
        // Frees both objects in either mode and drops the listener, so later view callbacks no
        // longer reach this holder.
        surfaceTexture?.release()
        surfaceTexture = null
        surface?.release()
        surface = null
        textureView.surfaceTextureListener = null
    }

}
