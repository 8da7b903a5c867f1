/*
 * Describes the playback surface that a bound view drives and observes: commands such as play,
 * pause, seek and release, state and position queries, resolution, volume and speed settings, and
 * an add and remove pair for each listener kind. The layer views in this document call
 * getPlayState when they are bound and isFullScreen on demand. Only isPortrait has a default body.
 * It is false when getVideoBean returns null and true only when height exceeds width, so a 1080 by
 * 1080 video is not portrait.
 */
package com.evsaria.android.supvideoview.control

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.i_supplayer.VideoThumbInfoItem
import com.evsaria.android.supvideoview.listener.BufferListener
import com.evsaria.android.supvideoview.listener.CompletionListener
import com.evsaria.android.supvideoview.listener.ErrorListener
import com.evsaria.android.supvideoview.listener.OrientationListener
import com.evsaria.android.supvideoview.listener.PlayStateListener
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.android.supvideoview.listener.ProgressListener2
import com.evsaria.android.supvideoview.listener.RenderListener
import com.evsaria.android.supvideoview.listener.SpeedListener
import com.evsaria.android.supvideoview.listener.VolumeListener

interface PlayerControl {

    /**
     * 获取当前页面的视频缩略图列表
     * */
    fun getVideoThumbInfoList(): List<VideoThumbInfoItem>?

    fun play()

    fun pause()

    fun stop()

    fun resume()

    fun replay()

    fun release()

    fun reset()

    fun isFullScreen(): Boolean

    fun isMuted(): Boolean

    fun isLocked(): Boolean

    fun setLockFullScreen(isLocked: Boolean)

    fun setMute(isMute: Boolean)

    fun setOrientation(orientation: Int)

    fun getOrientation(): Int

    fun setVideoScale(scaleX: Float, scaleY: Float)

    /**
     * Overloaded by the PlayStateListener2 form below, and Kotlin picks the overload from the
     * argument's static type; each add method has a remove method that takes the same type.
     */
    fun addPlayStateListener(listener: PlayStateListener)

    /** Play state changes for listeners that also hear full-screen changes. */
    fun addPlayStateListener(listener: PlayStateListener2)

    fun addBufferListener(listener: BufferListener)

    fun addProgressListener(listener: ProgressListener)

    fun addCompletionListener(listener: CompletionListener)

    fun addErrorListener(listener: ErrorListener)

    /**
     * Takes the same PlayStateListener2 type as the second addPlayStateListener overload, so one
     * listener object can be registered through either method.
     */
    fun addResolutionListener(listener: PlayStateListener2)

    fun addOrientationListener(listener: OrientationListener)

    /**
     * Thumbnail listeners use ProgressListener2, a type distinct from the ProgressListener taken
     * by addProgressListener.
     */
    fun addThumbnailListener(listener: ProgressListener2)

    fun addSpeedListener(listener: SpeedListener)

    fun addVolumeListener(listener: VolumeListener)

    fun addRenderListener(listener: RenderListener)

    fun removePlayStateListener(listener: PlayStateListener)

    fun removePlayStateListener(listener: PlayStateListener2)

    fun removeBufferListener(listener: BufferListener)

    fun removeProgressListener(listener: ProgressListener)

    fun removeCompletionListener(listener: CompletionListener)

    fun removeErrorListener(listener: ErrorListener)

    fun removeResolutionListener(listener: PlayStateListener2)

    fun removeOrientationListener(listener: OrientationListener)

    fun removeThumbnailListener(listener: ProgressListener2)

    fun removeSpeedListener(listener: SpeedListener)

    fun removeVolumeListener(listener: VolumeListener)

    fun removeRenderListener(listener: RenderListener)

    /**
     * An Int code. The layer views in this document give -1 to 2, then 3 and 4, then 5 different
     * layer visibility, and they ignore any other value.
     */
    fun getPlayState(): Int

    fun getLastPlayState(): Int

    fun getTargetPlayState(): Int

    /**
     * Takes an Int position while getCurrentPosition and getDuration return Long, so callers
     * narrow those values before seeking.
     */
    fun seekTo(position: Int)

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    //播放总时长
    fun getRenderDuration(): Long

    fun getBufferPercentage(): Int

    fun getBufferCount(): Int

    fun setResolution(resolution: Int)

    /**
     * Returns the resolution as a String, not as the Int key that setResolution takes.
     */
    fun getCurrentResolution(): String

    fun getCurrentFrame(): Bitmap?

    /**
     *@return 当前正在播放的分辨率的视频文件大小
     * */
    fun getCurrentVideoSize(): Long?

    fun getCurrentPath(): String?

    /**
     *@return 所有支持的分辨率，key 为整数类型的分辨率，value 为对应分辨率的字符串表达
     * */
    fun getSupportResolutions(): SparseArray<String>?

    /**
     *@return 视频相关信息实体类
     * */
    fun getVideoBean(): VideoBean?

    fun isPlaying(): Boolean

    /** Whether the video is taller than wide (its size from getVideoBean). */
    fun isPortrait(): Boolean = getVideoBean()?.let { it.height > it.width } ?: false

    fun isPreparing(): Boolean

    fun isLooping(): Boolean

    fun getMaxVolume(): Float

    fun getVolume(): Float

    fun setPlaySpeed(speed: Float)

    /**
     * 获取 View container 实例
     * */
    fun getVideoContainerView(): View?

}
