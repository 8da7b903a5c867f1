/*
 * Plugs TextureViewHolder into AbsSurfaceSource as its surface provider. It also adds a way to
 * force the provider's view to refresh its layer, by calling a hidden TextureView method through
 * reflection.
 */
package com.bytedance.awemeopen.infra.base.player.surface

import android.annotation.SuppressLint
import android.content.Context
import android.view.TextureView
import com.bytedance.awemeopen.infra.base.log.AoLog
import com.bytedance.awemeopen.infra.base.player.Player2
import java.lang.reflect.Method

open class TextureViewSource(player: Player2? = null) :
    AbsSurfaceSource(player) {
    override fun createSurfaceProvider(context: Context, reuseSurface: Boolean): SurfaceProvider {
        return TextureViewHolder(context, reuseSurface)
    }

    @SuppressLint("SoonBlockedPrivateApi")
    fun notifySurfaceAvailable() {
        surfaceProvider?.getView()?.let {
            try {
                // Hidden framework method that refreshes the TextureView's layer
                val m: Method =
                    TextureView::class.java.getDeclaredMethod("updateLayerAndInvalidate")
                // getDeclaredMethod finds non-public methods, but calling one still requires
                // switching off the access check.
                m.isAccessible = true
                m.invoke(it)
            } catch (e: Exception) {
                AoLog.error(TAG, e)
            }
        }
    }
}
