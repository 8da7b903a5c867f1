/*
 * The player contract that player views drive. A view hands it a PlayOption, an optional thread
 * pool, a DataSourceFetcher and a SupPlayerListener. It then gives a source in one of several
 * forms: a vid, a direct url with expiry, a local path, a video model json or a preload item.
 * After that come prepare, start and the other controls. Events come back through the
 * SupPlayerListener passed to setVideoListener. Resolution arguments are indexes that
 * SupPlayerUtils.resolutionHelper turns into names, and any index outside 0 to 7 is named "720p".
 */
package com.evsaria.android.i_supplayer

import android.util.SparseArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import java.util.concurrent.ThreadPoolExecutor

/**
 * A video player behind the player views: source setup (vid, direct url, local path, video model, preload
 * item), playback control, audio, surface, resolution and the playing state. Resolutions are indexes
 * (see SupPlayerUtils.resolutionHelper).
 */
interface SupPlayer {
    fun init(playOption: PlayOption?)
    fun setThreadPoolExecutor(executor: ThreadPoolExecutor)
    fun setDataSourceFetcher(dataSourceFetcher: DataSourceFetcher?)
    fun setPlayApiVersion(version: Int)
    fun setVideoListener(videoListener: SupPlayerListener?)
    fun setVideoId(vid: String)
    fun setDirectVid(directVid: String)
    fun setDirectPathWithoutVid(dirPath: String)
    fun setDirectPreloadItem(preloadItem: Any)
    fun setDirectPath(dirPath: String, expires: Long)
    fun setLocalPath(path: String)
    fun setVideoModel(videoModel: String, vid: String)
    fun setTag(tag: String)
    fun setCdnType(cdnType: Int)
    fun configIsDash(isDash: Boolean)
    fun prepareToStartAsync()
    fun start()
    fun pause()
    fun stop()
    fun release()
    fun releaseAsync()
    /**
     * The position is in ms as an Int, while the getters below return Long. Per SupPlayerListener,
     * the end of a seek is reported through its onCompletion(success).
     */
    fun seekTo(msec: Int)
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun setPlaySpeed(speed: Float)
    fun setMute(mute: Boolean)
    fun isMute(): Boolean
    fun setLooping(looping: Boolean)
    fun setSurface(surface: Surface)
    fun setSurfaceHolder(surfaceHolder: SurfaceHolder)
    fun isPlaying(): Boolean
    fun isVideoRelease(): Boolean
    fun getCurrentPosition(): Long
    fun getDuration(): Long
    fun getWatchedDuration(): Long
    fun getBufferedPercentage(): Int
    fun configCodecType(decoderType: Int)
    fun getDebugInfoView(): View?
    fun setResolution(r: Int, width: Int, height: Int)
    /**
     * r is a resolution index; for example 3 is named "1080p" and 2 is named "720p".
     */
    fun changeResolution(r: Int)
    fun getCurrentPath(): String
    fun startWithTime(startTime: Int)
    fun getVolume(): Float
    fun getMaxVolume(): Float
    /**
     * This overload takes Long values beside the Float one above. Kotlin picks the overload by
     * argument type, so setVolume(1L, 1L) calls this one and setVolume(1f, 1f) calls the Float
     * one.
     */
    fun setVolume(leftVolume: Long, rightVolum: Long)
    fun getCurrentResolution(): String
    fun getSupportResolutions(): SparseArray<String>?
    fun getCurrentVideoSize(): Long?
    fun getVideoSize(resolution: String): Long?
    fun getVideoThumbInfoList(): List<VideoThumbInfoItem>?
    fun isplaybackUsedSR(): Boolean
    fun setPreciseCacheType(open: Boolean)
}
