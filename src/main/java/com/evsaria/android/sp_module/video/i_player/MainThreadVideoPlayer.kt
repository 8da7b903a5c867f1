/*
 * Wraps a PlayerController so that playback control runs through a thread handler and playback
 * events reach the app's listener on the main thread. Start, stop, pause, seek, surface, mute,
 * speed and similar commands are posted through engine. Getters and most configuration setters
 * call the wrapped player directly on the caller's thread. Events from the player arrive through
 * the PlayerEventListener methods, are reposted to the main looper and are then forwarded to
 * callback. Within this class the wrapper registers itself as the player's listener only in
 * setPlayerState, so events reach callback only after that call.
 */
package com.evsaria.android.sp_module.video.i_player

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import com.evsaria.android.sp_module.video.i_player.thread.VideoThreadHandlerCreator
import java.util.concurrent.ThreadPoolExecutor

/**
 * 播放器代理：部分播放控制操作投递到播放线程执行，
 * 播放事件回调切回主线程分发
 */
class MainThreadVideoPlayer(private val player: PlayerController) : PlayerController, PlayerEventListener {

    /**
     * Built from the wrapped player. Every command that must not run on the caller's thread is
     * handed over through engine.post.
     */
    private val engine = VideoThreadHandlerCreator.create(player)

    /**
     * Each event method reposts its callback here, so listener code runs on the main thread
     * whichever thread the wrapped player reports from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read inside each main-thread runnable when it runs, not when it is posted. Replacing or
     * clearing the listener while an event is still queued changes who gets it, and null drops it.
     */
    private var callback: PlayerEventListener? = null

    /**
     * Getters query the wrapped player at once and do not wait for posted commands. For example,
     * isPlaying can still return false right after start() if the posted task has not run yet.
     */
    override fun getRenderView(): View? = player.getRenderView()

    override fun getPlayUrl(): String? = player.getPlayUrl()

    override fun isPlaying(): Boolean = player.isPlaying()

    override fun isBuffering(): Boolean = player.isBuffering()

    override fun isLooping(): Boolean = player.isLooping()

    override fun getDuration(): Long = player.getDuration()

    override fun getCurrentPosition(): Long = player.getCurrentPosition()

    override fun getBufferPercent(): Int = player.getBufferPercent()

    override fun getSpeed(): Float = player.getSpeed()

    override fun getVolume(): Float = player.getVolume()

    override fun getErrorMessage(): String? = player.getErrorMessage()

    override fun getTrackNames(): SparseArray<String> = player.getTrackNames()

    override fun getBufferedPosition(): Long? = player.getBufferedPosition()

    override fun getVideoConfigs(): List<VideoConfigBuilder?>? = player.getVideoConfigs()

    /**
     * Runs directly, so it can take effect before earlier commands still waiting in engine.
     */
    override fun setPlayerSource(source: PlayerSource?) {
        player.setPlayerSource(source)
    }

    // ----------- PlayerController impl --------------------------------------------------------------------------------------------------------
    override fun start() {
        // Only queues the start; this returns before playback begins.
        engine.post { player.start() }
    }

    override fun stop() {
        engine.post {player.stop()}
    }

    override fun pause() {
        engine.post { player.pause()}
    }

    override fun resume() {
        engine.post { player.resume()}
    }

    override fun prepare() {
        engine.post { player.prepare();}
    }

    override fun reset() {
        engine.post { player.reset()}
    }

    override fun setDataSource(vid: String) {
        // Runs immediately on the caller's thread. Calling it and then prepare() applies the
        // source first, but a prepare() already posted may still run after it.
        player.setDataSource(vid);
    }

    override fun setVideoCodec(vid: String) {
        player.setVideoCodec(vid);
    }

    override fun releaseAsync() {
        engine.post { player.releaseAsync()}
    }

    override fun setCacheDir(path: String) {
        player.setCacheDir(path);
    }

    override fun setDataSourceAt(path: String, start: Long) {
        player.setDataSourceAt(path, start);
    }

    override fun setPayload(preloadItem: Any) {
        player.setPayload(preloadItem);
    }

    override fun setPlayUrl(path: String) {
        player.setPlayUrl(path)
    }

    override fun setHeader(feedVideoModelStr: String, vid: String) {
        player.setHeader(feedVideoModelStr, vid);
    }

    override fun setRenderMode(renderMode: Int) {
        player.setRenderMode(renderMode);
    }

    override fun setDisplaySize(width: Int, height: Int, scaleType: Int) {
        player.setDisplaySize(width, height, scaleType);
    }

    /**
     * Posted like the playback commands, unlike most other setters here, so it keeps its place
     * among queued commands.
     */
    override fun setStartPosition(time: Int) {
        engine.post { player.setStartPosition(time)}
    }

    override fun setDecodeMode(decodeMode: Int) {
        player.setDecodeMode(decodeMode);
    }

    override fun setHardwareDecode(hardwareDecode: Boolean) {
        player.setHardwareDecode(hardwareDecode);
    }

    override fun setScaleType(scaleType: Int) {
        player.setScaleType(scaleType);
    }

    override fun setExecutor(executor: ThreadPoolExecutor) {
        player.setExecutor(executor);
    }

    override fun setOrientation(orientation: Int) {
        player.setOrientation(orientation);
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        player.setAutoPlay(autoPlay);
    }

    override fun setMuted(mute: Boolean) {
        engine.post { player.setMuted(mute)}
    }

    /**
     * Only stores the listener; the wrapped player is told to report to this wrapper in
     * setPlayerState.
     */
    override fun setEventListener(listener: PlayerEventListener?) {
        callback = listener
    }

    override fun setSubtitleUrl(tag: String) {
        player.setSubtitleUrl(tag);
    }

    override fun setStereoVolume(left: Float, right: Float) {
        engine.post { player.setStereoVolume(left, right) }
    }

    /**
     * Calls setSpeed directly on the caller's thread, while the setSpeed override further down
     * posts the same call through engine.
     */
    fun setPlaybackRate(rate: Float) {
        player.setSpeed(rate);
    }

    override fun setPlayerState(playerState: PlayerState?) {
        // The state is applied before the listener is attached.
        player.setPlayerState(playerState);
        // Makes this wrapper the player's listener, so player events come back through the methods
        // below and are moved to the main thread.
        player.setEventListener(this);
    }

    override fun setSurface(surface: Surface?) {
        // The surface reference is handed over as is; it is applied to the player only when the
        // posted task runs.
        engine.post { player.setSurface(surface) }
    }

    override fun setSurfaceHolder(holder: SurfaceHolder?) {
        engine.post { player.setSurfaceHolder(holder)}
    }

    override fun seekTo(resolution: Int) {
        engine.post { player.seekTo(resolution) }
    }

    override fun setLoopRange(leftVolume: Long, rightVolum: Long) {
        engine.post { player.setLoopRange(leftVolume, rightVolum)}
    }

    /**
     * Posted, unlike setPlaybackRate, which reaches the same player method directly.
     */
    override fun setSpeed(speed: Float) {
        engine.post { player.setSpeed(speed) }
    }

    // ------------- PlayerEventListener impl ---------------------------------------------------------------------------------------
    override fun onProgress(position: Int) {
        // position is captured by value when posted, so the listener sees the value from the
        // moment the event happened.
        mainHandler.post { callback?.onProgress(position)}
    }

    override fun onBufferUpdate(percent: Int) {
        mainHandler.post { callback?.onBufferUpdate(percent)}
    }

    override fun onSizeChanged(width: Int, height: Int) {
        mainHandler.post { callback?.onSizeChanged(width, height)}
    }

    override fun onBuffering(isBuffering: Boolean) {
        mainHandler.post { callback?.onBuffering(isBuffering)}
    }

    override fun onStart() {
        mainHandler.post { callback?.onStart()}
    }

    override fun onCompletion() {
        mainHandler.post { callback?.onCompletion()}
    }

    override fun onSeekComplete(seekPosition: Int, mdlErrorType: Int) {
        mainHandler.post { callback?.onSeekComplete(seekPosition, mdlErrorType)}
    }

    override fun onVolumeChanged(volumePercent: Int) {
        mainHandler.post { callback?.onVolumeChanged(volumePercent)}
    }

    override fun onPause() {
        mainHandler.post { callback?.onPause()}
    }

    override fun onError(error: Int, subError: Int, description: String?) {
        // Error codes and description are forwarded unchanged; a null description stays null.
        mainHandler.post { callback?.onError(error, subError, description)}
    }

    override fun onRenderStart(time: Int) {
        mainHandler.post { callback?.onRenderStart(time)}
    }

    override fun setLowLatency(lowLatency: Boolean) {
        // Runs directly, not through engine.
        player.setLowLatency(lowLatency)
    }

    /**
     * Like the getters above, answers from the wrapped player immediately.
     */
    override fun getLoadTime(): Long = player.getLoadTime()

    override fun getWatchedDuration(): Long = player.getWatchedDuration()

    override fun isMuted(): Boolean = player.isMuted()

    override fun getMaxVolume(): Float = player.getMaxVolume()

    override fun getResolution(): String? = player.getResolution()

    override fun getVideoSize(): Long? = player.getVideoSize()

    override fun getOverlayView(): View? = player.getOverlayView()

    override fun setEngineOptions(options: Map<Int, Int>) {
        // Posted, so the options reach the player only when engine runs the task.
        engine.post { player.setEngineOptions(options) }
    }
}
