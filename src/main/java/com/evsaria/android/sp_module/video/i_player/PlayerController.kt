package com.evsaria.android.sp_module.video.i_player

import android.util.SparseArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import java.util.concurrent.ThreadPoolExecutor

interface PlayerController {

    fun getRenderView(): View?

    fun getPlayUrl(): String?

    fun setPlayUrl(url: String)

    fun setDataSource(path: String)

    fun setHeader(key: String, value: String)

    fun setDataSourceAt(path: String, position: Long)

    /**
     * Accepts null, so the surface can be cleared as well as set.
     */
    fun setSurface(surface: Surface?)

    /**
     * Also nullable, like setSurface.
     */
    fun setSurfaceHolder(holder: SurfaceHolder?)

    fun prepare()

    fun start()

    fun stop()

    fun pause()

    fun resume()

    fun reset()


    /**
     * Releases the engine off the calling thread.
     */
    fun releaseAsync()

    fun setOrientation(orientation: Int)

    fun isPlaying(): Boolean

    fun isLooping(): Boolean

    fun isBuffering(): Boolean

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    /**
     * Nullable, unlike getCurrentPosition, so callers must handle a missing buffered position.
     */
    fun getBufferedPosition(): Long?

    fun getBufferPercent(): Int

    /**
     * Takes an Int while getCurrentPosition and getDuration return Long, so callers narrow
     * the value.
     */
    fun seekTo(position: Int)

    fun setAutoPlay(enabled: Boolean)

    fun setCacheDir(cacheDir: String)

    fun setExecutor(executor: ThreadPoolExecutor)

    fun setSubtitleUrl(subtitlePath: String)

    fun setVideoCodec(codec: String)

    fun setPayload(payload: Any)

    fun setLowLatency(enabled: Boolean)

    fun setDecodeMode(mode: Int)

    fun setRenderMode(mode: Int)

    fun setHardwareDecode(enabled: Boolean)

    fun setSpeed(speed: Float)

    fun getSpeed(): Float

    fun getVolume(): Float

    fun setStereoVolume(left: Float, right: Float)

    fun setMuted(muted: Boolean)

    fun setPlayerSource(source: PlayerSource?)

    fun setPlayerState(state: PlayerState?)

    fun setEventListener(listener: PlayerEventListener?)

    fun getLoadTime(): Long

    fun getErrorMessage(): String?

    fun getVideoConfigs(): List<VideoConfigBuilder?>?

    fun setDisplaySize(width: Int, height: Int, rotation: Int)

    fun setScaleType(scaleType: Int)

    fun getTrackNames(): SparseArray<String>

    /**
     * Also an Int, like seekTo.
     */
    fun setStartPosition(position: Int)

    fun setLoopRange(start: Long, end: Long)

    fun getWatchedDuration(): Long

    fun isMuted(): Boolean

    fun getMaxVolume(): Float

    fun getResolution(): String?

    /**
     * Null when the player does not know the size of the current video.
     */
    fun getVideoSize(): Long?

    /**
     * A view the player draws over the video, or null.
     */
    fun getOverlayView(): View?

    /**
     * Engine int options, key to value.
     */
    fun setEngineOptions(options: Map<Int, Int>)
}
