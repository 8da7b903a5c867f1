/*
 * Contract for a video player that draws into a FrameLayout container or a Surface, loads lists of
 * PlayRequest and reports events to a single PlayerListener set through setPlayerListener. It also
 * answers position, duration, buffer, state and vid queries, and takes thumbnail info whose shape
 * matches VideoThumbCache's requestThumb and getThumbBitmap.
 */
package com.bytedance.awemeopen.infra.base.player

import android.graphics.Bitmap
import android.view.Surface
import android.widget.FrameLayout

interface Player {

    fun setContainer(container: FrameLayout?)

    fun prepareSources(requests: List<PlayRequest>, play: Boolean, vid: String)

    fun setPlayerListener(playerListener: PlayerListener?)

    fun setSurface(surface: Surface?)

    fun setRenderTarget(target: Surface, request: PlayRequest)

    fun setMuted(muted: Boolean)

    fun setPlaybackSpeed(speed: Float)

    fun play(request: PlayRequest)

    fun seekTo(position: Long)

    fun setThumbInfo(info: VideoThumbInfo2)

    fun getThumbnail(position: Long): Bitmap?

    fun pause()

    fun resume()

    fun stop()

    fun release()

    fun getPlayState(): PlayState?

    fun getVideoId(): String?

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun getBufferedPosition(): Long

    fun getCurrentVid(): String?
}
