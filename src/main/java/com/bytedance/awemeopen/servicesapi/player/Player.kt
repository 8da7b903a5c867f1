package com.bytedance.awemeopen.servicesapi.player

import android.view.Surface
import android.widget.FrameLayout

/**
 * One host player, driven by the SDK's ServicePlayerAdapter. `state` is the host's last command:
 * 5 after start(), 4 after pause2(), 6 after stop2(), 7 after release3().
 */
interface Player {
    val playerId: String

    fun preloadVideos(list: List<PlayerOptions>, positive: Boolean, sceneId: String)

    fun prepare(options: PlayerOptions)

    fun setListener(listener: PlayerListener?)

    fun start()

    fun pause2()

    fun stop2()

    fun release3()

    fun seekTo2(timeMs: Long)

    val currentPosition: Long

    fun setMuted(muted: Boolean)

    fun setSurface2(surface: Surface?)

    fun attachToLayout(layout: FrameLayout?)

    val duration2: Long

    val bufferedPosition: Long

    val currentUrl: String

    val state: Int

    var speed: Float

    fun setSurfaceWithOptions(surface: Surface, options: PlayerOptions)
}
