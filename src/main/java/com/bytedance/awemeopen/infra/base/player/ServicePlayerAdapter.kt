/*
 * Adapts the service-layer player from AoPlayerService to the local Player interface. Requests are
 * translated through PlayRequestMapper, and service listener events become PlayerListener calls.
 * The adapter keeps its own playState, set by its own commands and listener code rather than read
 * back from the service. Three AtomicBoolean flags, reset on every play, govern the first start
 * report for a request, and autoResume records whether pause or resume came before it so that
 * state can be reapplied. Thumbnails come from a local VideoThumbCache, not the service.
 */
package com.bytedance.awemeopen.infra.base.player

import android.graphics.Bitmap
import android.view.Surface
import android.widget.FrameLayout
import com.bytedance.awemeopen.infra.base.debug.DebugMode
import com.bytedance.awemeopen.infra.base.env.AoEnvironment
import com.bytedance.awemeopen.infra.base.settings.SettingsManager
import com.bytedance.awemeopen.servicesapi.ServiceUtils
import com.bytedance.awemeopen.servicesapi.player.AoPlayerService
import com.bytedance.awemeopen.servicesapi.player.PlaybackFlags
import com.bytedance.awemeopen.servicesapi.player.ServicePlayerConfig
import java.util.concurrent.atomic.AtomicBoolean

class ServicePlayerAdapter : Player {

    /**
     * Created once in init from createConfig(); most overrides delegate straight to it.
     */
    private val servicePlayer: com.bytedance.awemeopen.servicesapi.player.Player

    init {
        val service = ServiceUtils.getService(AoPlayerService::class.java)
        servicePlayer = service.createPlayer(createConfig())
    }

    override fun getCurrentVid(): String? = servicePlayer.playerId

    /**
     * Starts as STATE_RESET and is changed only by code in this class. getPlayState therefore
     * reports the last state set here, not the service's own state field.
     */
    private var playState: PlayState = PlayState.STATE_RESET
    override fun setSurface(surface: Surface?) {
        servicePlayer.setSurface2(surface)
    }


    /**
     * toServiceRequests trims expired url lists on the caller's request objects before they are
     * passed on.
     */
    override fun prepareSources(preloadList: List<PlayRequest>, preload: Boolean, tag: String) {
        servicePlayer.preloadVideos(
            PlayRequestMapper.toServiceRequests(preloadList),
            preload,
            tag ?: "ao_simplayer"
        )
    }

    /**
     * Read once on first use. A missing settings object or key counts as true, so setRenderTarget
     * skips only when the setting is explicitly false.
     */
    private val isPreRender: Boolean by lazy {
        SettingsManager.getSettings2("video_prerender")?.optBoolean("is_prerender", true) ?: true
    }

    /**
     * Resetting the flags before prepare makes the next onPlayStart count as the first report for
     * this request.
     */
    override fun play(request: PlayRequest) {
        autoResume.set(false)
        statusReported.set(false)
        errorReported.set(false)
        playState = PlayState.STATE_PREPARE
        servicePlayer.prepare(PlayRequestMapper.toServiceRequest(request))
        // for host app 1967, a player left in state 5 or 6 is stopped and prepared again
        if (AoEnvironment.originAppId == "1967") {
            if (servicePlayer.state == 5 || servicePlayer.state == 6) {
                stop()
                servicePlayer.prepare(PlayRequestMapper.toServiceRequest(request))
                playState = PlayState.STATE_START
            }
        }
    }

    override fun setPlayerListener(listener: PlayerListener?) {
        servicePlayer.setListener(convertListener(listener))
    }

    private fun convertListener(listener: PlayerListener?): com.bytedance.awemeopen.servicesapi.player.PlayerListener? {
        if (listener == null) return null
        return object : com.bytedance.awemeopen.servicesapi.player.PlayerListener {
            override fun onPlayStart(vid: String?) {
                // getAndSet lets only the first onPlayStart after play go further. Later calls,
                // including those made through onUrlResolved, return here.
                if (statusReported.getAndSet(true)) return
                val stateCurrent = playState
                // autoResume means pause or resume ran before this first report. The listener is
                // told first, and the saved state is reapplied only if that callback left
                // playState unchanged. For example, calling pause before start leaves STATE_PAUSE,
                // so pause() runs again here and no longer sets autoResume, because statusReported
                // is already true.
                if (autoResume.get()) {
                    listener.onPlayPrepared(vid)
                    if (playState == stateCurrent) {
                        when (stateCurrent) {
                            PlayState.STATE_PAUSE -> pause()
                            PlayState.STATE_START -> resume()
                            else -> { /* do nothing */
                            }
                        }
                    } else return
                } else {
                    // With no earlier pause or resume, the state is marked started before the
                    // listener hears of it.
                    playState = PlayState.STATE_START
                    listener.onPlayPrepared(vid)
                }
            }

            /**
             * Can also trigger the start report, then forwards the url at most once per request
             * through errorReported.
             */
            override fun onUrlResolved(vid: String?, url: String?) {
                onPlayStart(vid)
                if (errorReported.getAndSet(true).not()) listener.onPlayInfoChanged(vid, url)
            }

            override fun onRenderSizeChanged(vid: String?, bool: Boolean, width: Int, height: Int) {
                listener.onRenderSizeChanged(vid, bool, width, height)
            }

            override fun onStateChanged(vid: String?, statusInfo: PlaybackFlags) {
                // While this adapter is in STATE_PAUSE, any status change calls
                // servicePlayer.start(), and playState is not updated here.
                if (playState == PlayState.STATE_PAUSE) {
                    servicePlayer.start()
                }
                listener.onPlayerStatusChanged(vid, PlayRequestMapper.toStatusInfo(statusInfo))
            }

            override fun onPlayError(vid: String?, code: Int, message: String?) {
                listener.onPlayError(vid, code, message)
            }

            override fun onProgress(vid: String?, currentPosition: Long, percent: Int) {
                listener.onPlayProgress(vid, currentPosition, percent)
            }

            /**
             * Goes through onUrlResolved with an empty url, so the start report and the one-time
             * info callback can still fire here if they have not already.
             */
            override fun onPlayEnd(vid: String?) {
                onUrlResolved(vid, "")
                listener.onPlayStarted(vid)
            }

            override fun onPause(vid: String?) {
                listener.onPlayPaused(vid)
            }

            override fun onRelease(vid: String?) {
                listener.onPlayCompleted(vid)
            }
        }
    }

    private val statusReported: AtomicBoolean = AtomicBoolean(false)
    private var autoResume: AtomicBoolean = AtomicBoolean(false)
    private val errorReported: AtomicBoolean = AtomicBoolean(false)
    /**
     * Before the first start report, this marks autoResume so that onPlayStart reapplies the
     * pause. After the report, the flag is left alone.
     */
    override fun pause() {
        servicePlayer.pause2()
        playState = PlayState.STATE_PAUSE
        if (statusReported.get()) return
        autoResume.set(true)
    }

    /**
     * Mirrors pause with STATE_START, so onPlayStart calls resume again if it was requested early.
     */
    override fun resume() {
        servicePlayer.start()
        playState = PlayState.STATE_START
        if (statusReported.get()) return
        autoResume.set(true)
    }

    /**
     * stop and release only forward the call and set playState; only play resets the report flags.
     */
    override fun stop() {
        servicePlayer.stop2()
        playState = PlayState.STATE_STOP
    }
    
    override fun release() {
        servicePlayer.release3()
        playState = PlayState.STATE_RELEASE
    }

    override fun seekTo(msc: Long) {
        servicePlayer.seekTo2(msc)
    }

    override fun getCurrentPosition(): Long = servicePlayer.currentPosition

    override fun setMuted(isMuted: Boolean) {
        servicePlayer.setMuted(isMuted)
    }

    /**
     * Thumbnail requests and lookups stay inside this adapter and never reach servicePlayer.
     */
    private val thumbnailCache = VideoThumbCache()
    override fun setThumbInfo(videoThumbInfo: VideoThumbInfo2) {
        thumbnailCache.requestThumb(videoThumbInfo)
    }

    override fun getThumbnail(msc: Long): Bitmap? {
        return thumbnailCache.getThumbBitmap(msc)
    }

    override fun getDuration(): Long = servicePlayer.duration2

    override fun getBufferedPosition(): Long = servicePlayer.bufferedPosition

    override fun getPlayState(): PlayState {
        return playState
    }

    override fun getVideoId(): String? {
            return servicePlayer.currentUrl
        }

    override fun setContainer(layout: FrameLayout?) {
        servicePlayer.attachToLayout(layout)
    }

    /**
     * The options are mapped from request, so expired urls on it are trimmed here too. Nothing
     * happens when pre-render is off.
     */
    override fun setRenderTarget(surface: Surface, request: PlayRequest) {
        if (isPreRender) {
            servicePlayer.setSurfaceWithOptions(surface, PlayRequestMapper.toServiceRequest(request))
        }
    }

    override fun setPlaybackSpeed(speed: Float) {
        servicePlayer.speed = speed
    }

    companion object {
        /**
         * isPaused follows DebugMode.isDebug and sceneId is the host aid; both are read when
         * each player is created.
         */
        fun createConfig(): ServicePlayerConfig {
            // Only two fields are set and the rest keep ServicePlayerConfig defaults, whereas
            // PlayerFactory.initialize fills more fields.
            val req = ServicePlayerConfig()
            req.isPaused = DebugMode.isDebug
            req.sceneId = AoEnvironment.hostAid
            return req
        }
    }

}
