/*
 * Adapts a TTVideoEngine to the app's PlayerController interface. Setters configure the engine,
 * control calls drive it, and the engine's callbacks are turned into PlayerEventListener calls.
 * setPlayerState must run first, because it creates the engine and every engine call elsewhere is
 * skipped while the engine is null. The source setters (setVideoCodec, setHeader, setPayload,
 * setDataSourceAt) then use the resolution, preload size, tag and PlayerSource stored by earlier
 * calls. On certain engine errors, onError asks the PlayerSource for fresh play info, and a
 * main-looper Handler message 1001 restarts playback at the saved position; doneFlag, releaseFlag
 * and the times counter gate this. Nearly every method first asks PatchProxy and returns at once,
 * or with the proxied result, when the call is reported as supported.
 */
package com.evsaria.android.sp_module.video.ttvideoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.common.applog.AppLog
import com.evsaria.android.ttvideoplayer.HttpNetClient
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.TTVideoEnginePlayItem
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.VideoInfoListener
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TimeService
import com.evsaria.android.social.base.applog.AppLogService
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.video.i_player.PlayerCallback
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.PlayerEventListener
import com.evsaria.android.sp_module.video.i_player.PlayerSource
import com.evsaria.android.sp_module.video.i_player.PlayerState
import com.evsaria.android.sp_module.video.i_player.VideoConfigBuilder
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ThreadPoolExecutor

/**
 * The instance itself serves as the engine listener, the video-info listener, the seek listener
 * and the Handler callback, so all callbacks arrive here and share the fields below.
 */
@SuppressLint("NewApi")
class TTVideoEnginePlayer2(context: Context) : Handler.Callback, SeekCompletionListener, VideoEngineListener, VideoInfoListener, PlayerController {

    /**
     * Created anew by each setPlayerState call and null before the first one. Every use is a safe
     * call, so engine operations silently do nothing until then.
     */
    private var engine: TTVideoEngine? = null
    private var appContext: Context? = null
    private var listener: PlayerEventListener? = null
    /**
     * Holds the last percent from onBufferingUpdate and is returned by getBufferPercent. It starts
     * at 0 and is not reset between videos.
     */
    private var bufferingPercent: Int = 0
    /**
     * Set by setDataSource. Used as the play item's vid, in super-resolution usage reports and as
     * the key for URL refetch, which onError and handleMessage skip while it is null or empty.
     */
    private var videoId: String? = null
    private var config: PlayerState? = null
    /**
     * Stored by setOrientation and applied only by the next setVideoCodec or setHeader; the
     * direct-URL and preloader-item paths pass 0 instead.
     */
    private var preloadSize: Int = 0
    /**
     * Supplies play URLs. Without it, configureDataSource installs no data source and onError
     * never attempts a retry.
     */
    private var onPlayURLGetListener: PlayerSource? = null
    /**
     * Set by reset and releaseAsync and cleared by start and resume. While set, error retries and
     * queued restarts are dropped.
     */
    private var releaseFlag: Boolean = false
    /**
     * Set in onCompletion when the playback state is 0 and by stop(), cleared by start() and resume().
     */
    private var doneFlag: Boolean = false
    /**
     * Raw value given to setScaleType; error retries run only while it equals 2.
     */
    private var playApiVersion: Int = 0
    /**
     * Taken from the refetched play info in handleMessage and passed to fetchPlayUrl on each later
     * URL request; null until a refetch has delivered one.
     */
    private var token: String? = null
    /**
     * Bound to the main looper, so restart messages posted from the refetch callback are handled
     * on the main thread whatever thread the callback ran on.
     */
    private var handler: Handler? = null
    private var enableState: Boolean = false
    /**
     * Counts refetch attempts. It is reset by setDataSource and onRenderStart, and retries stop
     * once it reaches 4.
     */
    private var times: Int = 0
    /**
     * Set by setSubtitleUrl. The value longvideo turns off the data cache in isShortVideo; the
     * initial empty value does not.
     */
    private var tag: String? = ""

    /**
     * Ensures that only the first setPlayerState on this instance configures TimeService.
     */
    private var force: Boolean = false

    private var parent: LinearLayout? = null

    /**
     * Target resolution, SuperHigh at start. setDisplaySize and seekTo replace it, and the source
     * setters hand it to the engine.
     */
    private var resolution: Resolution

    private val reporter: TTVideoEventReporter

    private var index: Int = -1

    /**
     * Evaluated on first use and then cached. The init block reads it, so the dependency lookup
     * happens during construction.
     */
    private val localTestLazy: Lazy<Boolean> = lazy {
        return@lazy ShortPlayServiceImpl.depends.appDepend().isLocalTest()
    }

    init {
        if (isLocalTest()) {
            TTVideoEngineLog.turnOn(1, 1)
        }

        // The application context is kept rather than the passed one, so a passed activity is not
        // held by the engines created later.
        appContext = context.applicationContext

        handler = Handler(Looper.getMainLooper(), this)

        // Created here but registered with VideoEventManager only in setPlayerState.
        reporter = TTVideoEventReporter(context)

        resolution = Resolution.SuperHigh
    }

    /**
     * Replaces the engine with a new one and wires this object as its listener and video-info
     * listener, so it must come before the other setters. Options set earlier went to the previous
     * engine and must be set again.
     */
    override fun setPlayerState(config: PlayerState?) {
        if (PatchProxy.proxy(arrayOf<Any?>(config), this, changeQuickRedirect, false, 23036).isSupported) {
            return
        }
        this.config = config

        if (!force) {
            // With no config, false and a null message are passed.
            TimeService.setForceUseLocalTime(config?.isCompleted() ?: false, config?.getErrorMessage())
            force = true
        }

        // Routes the engine's event log to reporter, which forwards the events to app logging.
        VideoEventManager.instance.setLoggerVersion(2)
        VideoEventManager.instance.setListener(reporter)

        engine = TTVideoEngine(appContext, 0)
        engine!!.setIntOption(3, 1)
        engine!!.setIntOption(21, 1)
        engine!!.setListener(this)
        engine!!.setVideoInfoListener(this)
        engine!!.setIntOption(9, 1)
        engine!!.setNetworkClient(HttpNetClient())
        engine!!.setIntOption(18, 0)
        engine!!.setIntOption(12, 5)
        engine!!.setIntOption(314, 1)
        engine!!.setIntOption(101, 0)
        // Cookie and token are read once here; later changes in the app reach the engine only
        // through another setPlayerState.
        engine!!.setCustomHeader("Cookie", ShortPlayServiceImpl.depends.appDepend().getCookie())
        engine!!.setCustomHeader("X-Tt-Token", ShortPlayServiceImpl.depends.appDepend().getToken())

        if (isLocalTest()) {
            engine!!.setIntOption(320, 1)
        }
    }

    /**
     * A static call on the engine class rather than on engine, so it works before setPlayerState.
     */
    override fun setExecutor(executor: ThreadPoolExecutor) {
        if (PatchProxy.proxy(arrayOf<Any>(executor), this, changeQuickRedirect, false, 23060).isSupported) {
            return
        }
        TTVideoEngine.setThreadPoolExecutor(executor)
    }

    override fun setPlayerSource(playURLProvider: PlayerSource?) {
        this.onPlayURLGetListener = playURLProvider
    }

    /**
     * Installs a DataSource only when a PlayerSource is set. Each URL request from the engine then
     * calls fetchPlayUrl with the captured vid, the engine's resolution map and the token as it
     * stands at request time, and a null answer becomes an empty string.
     */
    private fun configureDataSource(index: Int, vid: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(index, vid), this, changeQuickRedirect, false, 23052).isSupported) {
            return
        }
        if (onPlayURLGetListener != null) {
            engine?.setDataSource(object : DataSource {
                override fun apiForFetcher(resolutions: Map<String, String?>, resolution: Int): String? {
                    val URL = onPlayURLGetListener?.fetchPlayUrl(vid, resolutions, resolution, token)
                    return URL ?: ""
                }
            })
            playWithSource(index, vid)
        }
    }

    override fun setScaleType(type: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(type), this, changeQuickRedirect, false, 23037).isSupported) {
            return
        }
        // The api is 2 only for type 2; every other value, 0 included, gives 0. Example: type 1
        // gives api 0 and playApiVersion 1, which also disables error retries.
        val api = if (type == 0 || type != 2) 0 else 2
        playApiVersion = type
        engine?.setPlayAPIVersion(api, "")
    }

    override fun setEventListener(listener: PlayerEventListener?) {
        this.listener = listener
    }

    /**
     * Records the id and resets the retry count without touching the engine; a source setter must
     * follow.
     */
    override fun setDataSource(vid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(vid), this, changeQuickRedirect, false, 23102).isSupported) return
        videoId = vid
        times = 0
    }

    private fun isShortVideo(): Boolean {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23081)
        if (patch_result.isSupported) {
            return patch_result.result as Boolean
        }
        // True only when a config is set, the data-cache setting is on and the tag is not
        // longvideo. Example: with no setSubtitleUrl call the tag is empty, so only the first two
        // conditions decide.
        return config != null && ShortPlayServiceImpl.depends.settingDepend()
                .isDataCacheEnabled() && "longvideo" != tag
    }

    /**
     * Id-based source. Cache and preload settings are applied first, then the id and resolution,
     * and the URL data source last. setOrientation, setSubtitleUrl, setDisplaySize and
     * setPlayerSource must therefore come before it to take effect.
     */
    override fun setVideoCodec(vid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(vid), this, changeQuickRedirect, false, 23092).isSupported) {
            return
        }
        setDataCacheEnabled(isShortVideo())
        applyPreloadSize(preloadSize)
        engine?.setVideoID(vid)
        engine?.configResolution(resolution)
        configureDataSource(0, vid)
    }

    override fun setCacheDir(cacheDir: String) {
        if (PatchProxy.proxy(arrayOf<Any>(cacheDir), this, changeQuickRedirect, false, 23049).isSupported) {
            return
        }
        engine?.setDirectURL(cacheDir)
    }

    /**
     * A TTAVPreloaderItem turns off the data cache and preload before it is handed over. Any other
     * payload is ignored, but configureDataSource still runs, with a null vid.
     */
    override fun setPayload(params: Any) {
        if (PatchProxy.proxy(arrayOf<Any>(params), this, changeQuickRedirect, false, 23063).isSupported) {
            return
        }
        val item = params
        if (item is TTAVPreloaderItem) {
            setDataCacheEnabled(false)

            applyPreloadSize(0)

            engine?.setPreloaderItem(item)
        }
        configureDataSource(0, null)
    }

    /**
     * Builds a play item from the given URL and the id stored by setDataSource, so setDataSource
     * must come first or vid stays null. The data cache and preload are turned off on this path.
     */
    override fun setDataSourceAt(direct: String, size: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(direct, size), this, changeQuickRedirect, false, 23101).isSupported) return

        setDataCacheEnabled(false)

        applyPreloadSize(0)

        val item: TTVideoEnginePlayItem = TTVideoEnginePlayItem()
        item.playURL = direct
        item.expire = size
        item.resolution = resolution
        item.vid = videoId

        engine?.setPlayItem(item)

        configureDataSource(0, null)

    }

    override fun setPlayUrl(playUrl: String) {
        if (PatchProxy.proxy(arrayOf<Any>(playUrl), this, changeQuickRedirect, false, 23065).isSupported) {
            return
        }
        engine?.setLocalURL(playUrl)
    }

    /**
     * Prefers a model parsed from the string. Any exception during parsing is swallowed and leaves
     * the model null, which falls back to the plain id.
     */
    override fun setHeader(feedVideoModelStr: String, vid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(feedVideoModelStr, vid), this, changeQuickRedirect, false, 23098).isSupported) return
        setDataCacheEnabled(isShortVideo())

        applyPreloadSize(preloadSize)

        var model: VideoModel? = null
        try {
            model = SuperResolutionHelper.buildVideoModel(feedVideoModelStr, vid)
        } catch (ignore: java.lang.Exception) {
        }
        if (model != null) {
            engine?.setVideoModel(model)
            // With a model, the resolution passed to the engine is the one pickResolution chooses
            // for that model, not the stored one as is.
            engine?.configResolution(SuperResolutionHelper.pickResolution(model, resolution))
        } else {
            engine?.setVideoID(vid)
            engine?.configResolution(resolution)
        }
        // Passes the stored resolution's index here, while the other source setters pass 0.
        configureDataSource(SuperResolutionHelper.resolutionNameToIndex(resolution), vid)
    }

    override fun setSubtitleUrl(subtitle: String) {
        if (PatchProxy.proxy(arrayOf<Any>(subtitle), this, changeQuickRedirect, false, 23088).isSupported) {
            return
        }
        // Also kept locally, because isShortVideo reads it on the next source setter.
        this.tag = subtitle
        engine?.setTag(subtitle)
    }

    private fun setDataCacheEnabled(flag: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(flag), this, changeQuickRedirect, false, 23054).isSupported) {
            return
        }
        if (flag) {
            engine?.setIntOption(160, 1)
        } else {
            engine?.setIntOption(160, 0)
        }
    }

    private fun applyPreloadSize(preloadSize: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(preloadSize), this, changeQuickRedirect, false, 23064).isSupported) return
        // Options 301 and 302 are written as a pair. Example: size 500 gives 301=500 and 302=0,
        // while size 0 or -5 gives 301=0 and 302=1.
        if (preloadSize > 0) {
            engine?.setIntOption(301, preloadSize)
            engine?.setIntOption(302, 0)
        } else {
            engine?.setIntOption(301, 0)
            engine?.setIntOption(302, 1)
        }
    }

    /**
     * Stores the value as preloadSize; nothing reaches the engine until a later setVideoCodec or
     * setHeader.
     */
    override fun setOrientation(orientation: Int) {
        this.preloadSize = orientation
    }

    override fun setAutoPlay(enableState: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(enableState), this, changeQuickRedirect, false, 23043).isSupported) {
            return
        }
        this.enableState = enableState
        engine?.setIntOption(17, if (enableState) 1 else 0)
        engine?.setIntOption(33, if (enableState) 1 else 0)
    }

    override fun start() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23099).isSupported) {
            return
        }
        engine?.play()
        // Clearing both flags after play lets error retries and queued restarts run again. The
        // super-resolution result is reported on every start.
        releaseFlag = false
        doneFlag = false

        SuperResolutionHelper.reportSrResult()
    }

    override fun resume() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23057).isSupported) {
            return
        }
        // Same steps as start.
        engine?.play()
        releaseFlag = false
        doneFlag = false

        SuperResolutionHelper.reportSrResult()
    }

    override fun pause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23084).isSupported) {
            return
        }
        engine?.pause()

        // Usage is recorded against the current videoId, engine and resolution on each pause and
        // stop.
        SuperResolutionHelper.updateSrUsage(videoId, engine, resolution)
    }

    override fun stop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23050).isSupported) {
            return
        }
        // A pending restart is removed and doneFlag is set before stopping. Without both, a
        // refetch that finishes later could start playback again after a stop.
        handler?.removeMessages(1001)
        doneFlag = true
        engine?.stop()

        SuperResolutionHelper.updateSrUsage(videoId, engine, resolution)
    }

    override fun prepare() {
        engine?.prepare()
    }

    override fun reset() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23051).isSupported) {
            return
        }
        // Cancels any queued restart. releaseFlag then keeps onError from scheduling a new one
        // until start or resume.
        handler?.removeMessages(1001)
        engine?.release()
        releaseFlag = true
    }

    override fun releaseAsync() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23056).isSupported) {
            return
        }
        handler?.removeMessages(1001)
        // Same guards as reset, with the engine released asynchronously.
        engine?.releaseAsync()
        releaseFlag = true
    }

    override fun setStartPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 23082).isSupported) {
            return
        }
        // The seek result comes back through onCompletion(Boolean), which forwards it to the
        // listener.
        engine?.seekTo(position, this)
    }

    override fun setStereoVolume(left: Float, right: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(left, right), this, changeQuickRedirect, false, 23091).isSupported) {
            return
        }
        engine?.setVolume(left, right)
    }

    override fun setSpeed(speed: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(speed), this, changeQuickRedirect, false, 23080).isSupported) {
            return
        }
        val params = PlaybackParams()
        params.setSpeed(speed)
        engine?.setPlaybackParams(params)
    }

    override fun setMuted(look: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(look), this, changeQuickRedirect, false, 23086).isSupported) {
            return
        }
        engine?.setIsMute(look)
    }

    override fun isMuted(): Boolean {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23038)
        if (patch_result.isSupported) {
            return patch_result.result as Boolean
        }
        return engine?.isMute() ?: false
    }

    override fun setHardwareDecode(hardwareDecode: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(hardwareDecode), this, changeQuickRedirect, false, 23087).isSupported) {
            return
        }
        engine?.setLooping(hardwareDecode)
    }

    override fun setSurface(surface: Surface?) {
        if (PatchProxy.proxy(arrayOf<Any?>(surface), this, changeQuickRedirect, false, 23073).isSupported) {
            return
        }
        engine?.setSurface(surface)
    }

    override fun setSurfaceHolder(holder: SurfaceHolder?) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder), this, changeQuickRedirect, false, 23068).isSupported) {
            return
        }
        engine?.setSurfaceHolder(holder)
    }

    override fun isPlaying(): Boolean {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23062)
        if (patch_result.isSupported) {
            return patch_result.result as Boolean
        }
        // Also false when engine is null, since null never equals the playing state.
        return engine?.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_PLAYING
    }

    override fun isBuffering(): Boolean = engine?.getLoadState() == TTVideoEngine.LOAD_STATE_STALLED

    override fun isLooping(): Boolean {
        return releaseFlag
    }

    override fun getCurrentPosition(): Long {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23075)
        if (patch_result.isSupported) {
            return patch_result.result as Long
        }
        // Returns 0 before setPlayerState has created an engine; getDuration and getLoadTime do
        // the same.
        return if (engine != null) engine!!.getCurrentPlaybackTime().toLong() else 0
    }

    override fun getDuration(): Long {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23074)
        if (patch_result.isSupported) {
            return patch_result.result as Long
        }
        return if (engine != null) engine!!.getDuration().toLong() else 0
    }

    override fun getLoadTime(): Long {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23061)
        if (patch_result.isSupported) {
            return patch_result.result as Long
        }
        return if (engine != null) engine!!.getWatchedDuration() else 0
    }

    override fun getBufferPercent(): Int {
        return bufferingPercent
    }

    override fun onRenderStart(engine: TTVideoEngine?) {
        if (PatchProxy.proxy(arrayOf<Any?>(engine), this, changeQuickRedirect, false, 23047).isSupported) {
            return
        }
        // Rendering has started, so the retry budget is restored for a later failure.
        times = 0
        listener?.onSeekComplete(
            engine?.getVideoWidth() ?: 0,
            engine?.getVideoHeight() ?: 0
        )
    }

    override fun onPrepared(vengine: TTVideoEngine?) {
        if (PatchProxy.proxy(arrayOf<Any?>(vengine), this, changeQuickRedirect, false, 23044).isSupported) {
            return
        }
        listener?.onCompletion()
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine?, playback: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(engine, playback), this, changeQuickRedirect, false, 23077).isSupported) {
            return
        }
        // Engine playback states become 0 for stopped, 1 for playing, 2 for paused and 3 for
        // error; any other state sends nothing.
        when (playback) {
            TTVideoEngine.PLAYBACK_STATE_STOPPED -> listener?.onProgress(0)
            TTVideoEngine.PLAYBACK_STATE_PLAYING -> listener?.onProgress(1)
            TTVideoEngine.PLAYBACK_STATE_PAUSED -> listener?.onProgress(2)
            TTVideoEngine.PLAYBACK_STATE_ERROR -> listener?.onProgress(3)
            else -> {
            }
        }
    }

    override fun onCompletion(vengine: TTVideoEngine) {
        if (PatchProxy.proxy(arrayOf<Any>(vengine), this, changeQuickRedirect, false, 23048).isSupported) {
            return
        }

        // Any queued restart is dropped on completion, whatever state the engine reports.
        handler?.removeMessages(1001)

        // doneFlag is set only when playback has stopped, and it blocks further error retries.
        if (vengine.getPlaybackState() == TTVideoEngine.PLAYBACK_STATE_STOPPED) {
            listener?.onPause()
            doneFlag = true
        }
    }

    override fun onPrepare(vengine: TTVideoEngine?) {
        if (PatchProxy.proxy(arrayOf<Any?>(vengine), this, changeQuickRedirect, false, 23078).isSupported) {
            return
        }
        listener?.onStart()
    }

    override fun onVideoSizeChanged(vengine: TTVideoEngine?, w: Int, h: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(vengine, w, h), this, changeQuickRedirect, false, 23079).isSupported) {
            return
        }
        listener?.onSizeChanged(w, h)
    }

    override fun onBufferingUpdate(vengine: TTVideoEngine?, percent: Int) {
        // Only stored for getBufferPercent; the listener is not notified.
        this.bufferingPercent = percent
    }

    override fun onVideoStatusException(status: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(status), this, changeQuickRedirect, false, 23097).isSupported) {
            return
        }
        listener?.onRenderStart(status)
    }

    override fun onStreamChanged(vengine: TTVideoEngine?, type: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(vengine, type), this, changeQuickRedirect, false, 23072).isSupported) {
            return
        }
        listener?.onVolumeChanged(type)
    }

    override fun onError(error: Error?) {
        if (PatchProxy.proxy(arrayOf<Any?>(error), this, changeQuickRedirect, false, 23094).isSupported) return
        // A retry needs every condition: not stopped or released, a PlayerSource and a video id
        // present, one of three internal codes, scale type 2 and fewer than 4 attempts. Example:
        // code 10408 with times at 2 retries and leaves times at 3. Once times reaches 4, the next
        // such error goes to the listener.
        if (!doneFlag &&
            !releaseFlag &&
            onPlayURLGetListener != null &&
            !TextUtils.isEmpty(videoId) &&
            error != null &&
            (error.internalCode == 100002 || error.internalCode == 10408 || error.internalCode == 50401) &&
            playApiVersion == 2 &&
            times < 4
        ) {
            // Captured before the refetch so that the restart resumes where the failure happened;
            // 0 without an engine.
            val position = engine?.getCurrentPlaybackTime() ?: 0
            // times is reset on a new video and once rendering starts, so up to 4 refetches are
            // made per failing stretch of playback.
            times++
            onPlayURLGetListener?.registerCallback(videoId!!, object : PlayerCallback {
                override fun onPlayURLGetSuccessful(playerInfo: Any?) {
                    // Restart from the saved position once the refreshed play info arrives
                    handler?.obtainMessage(1001, position, 0, playerInfo)?.sendToTarget()
                }

                // A failed refetch is reported as error -1, -1 with the given message, or an empty
                // one if none was given.
                override fun onPlayURLGetFailed(error: String?) {
                    listener?.onError(-1, -1, error ?: "")
                }
            })
            // The original error is not reported; the listener hears only the refetch failure, if
            // there is one.
            return
        }
        // Errors that are not retried pass code, internal code and text on. When the listener is
        // null, the final call below does nothing, so a null error still ends as unknown error
        // only if a listener exists.
        if (error != null && listener != null) {
            listener?.onError(
                error.code,
                error.internalCode,
                error.toString()
            )
            return
        }
        listener?.onError(-1, -1, "unknown error")
    }

    override fun handleMessage(message: Message): Boolean {
        val patch_result =
            PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 23066)
        if (patch_result.isSupported) {
            return patch_result.result as Boolean
        }
        // Returns true for every message, so the Handler treats it as handled; only 1001 does any
        // work.
        if (message.what != 1001) {
            return true
        }
        // The gates are checked again, because stop, reset or release may have run between posting
        // and handling.
        if (doneFlag || releaseFlag || TextUtils.isEmpty(videoId) || onPlayURLGetListener == null) {
            return true
        }
        // A payload that is not a JSONObject yields null, and a missing key yields an empty
        // string. In both cases no restart happens, but the field is still overwritten.
        token = (message.obj as? JSONObject)?.optString("token")
        if (!TextUtils.isEmpty(token)) {
            // Sets the start time to the saved position and starts. start() then clears
            // releaseFlag and doneFlag.
            setDecodeMode(message.arg1)
            start()
        }
        return true
    }

    override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(engine, loadState), this, changeQuickRedirect, false, 23085).isSupported) {
            return
        }
        // Load states become 0 for unknown, 1 for playable, 2 for stalled and 3 for error; other
        // values send nothing.
        when (loadState) {
            TTVideoEngine.LOAD_STATE_UNKNOWN -> listener?.onBufferUpdate(0)
            TTVideoEngine.LOAD_STATE_PLAYABLE -> listener?.onBufferUpdate(1)
            TTVideoEngine.LOAD_STATE_STALLED -> listener?.onBufferUpdate(2)
            TTVideoEngine.LOAD_STATE_ERROR -> listener?.onBufferUpdate(3)
            else -> {
            }
        }
    }

    override fun onFetchedVideoInfo(videoModel: VideoModel?): Boolean {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(videoModel), this, changeQuickRedirect, false, 23046)
        if (patch_result.isSupported) return patch_result.result as Boolean
        // A null model returns false at once without touching the resolution. Otherwise the
        // resolution picked from the model is applied and false is still returned.
        engine?.configResolution(
            SuperResolutionHelper.pickResolution(videoModel ?: return false, resolution)
        )
        return false
    }

    /**
     * Receives the seek completion for seekTo issued in setStartPosition and passes the flag to
     * the listener's onBuffering.
     */
    override fun onCompletion(success: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(success), this, changeQuickRedirect, false, 23042).isSupported) {
            return
        }
        listener?.onBuffering(success)
    }

    override fun setRenderMode(mode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(mode), this, changeQuickRedirect, false, 23100).isSupported) return

        // Async init is enabled only when a config reports isPrepared; without setPlayerState it
        // stays off.
        val asyncInit = config?.isPrepared() ?: false

        // Mode 2 sets option 6 to 1 and async init mode 1; every other mode gives 0 for both.
        if (mode == 2) {
            engine?.setIntOption(6, 1)
            if (asyncInit) {
                engine?.setAsyncInit(true, 1)
            }
        } else {
            engine?.setIntOption(6, 0)
            if (asyncInit) {
                engine?.setAsyncInit(true, 0)
            }
        }
    }

    override fun getRenderView(): View? {
        return parent
    }

    override fun setDisplaySize(widthP: Int, heightP: Int, radiusP: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthP, heightP, radiusP), this, changeQuickRedirect, false, 23058).isSupported) return
        // Only the width picks the resolution. Unlike seekTo, the engine is not updated until the
        // next source setter.
        resolution = SuperResolutionHelper.toResolution(widthP)
    }

    override fun seekTo(bitRate: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(bitRate), this, changeQuickRedirect, false, 23090).isSupported) return
        // Applies the new resolution to the current engine at once.
        resolution = SuperResolutionHelper.toResolution(bitRate)
        engine?.configResolution(resolution)
    }

    override fun getPlayUrl(): String {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23039)
        if (patch_result.isSupported) return patch_result.result as String
        return engine?.getCurrentPlayPath() ?: ""
    }

    override fun setDecodeMode(decodeMode: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(decodeMode), this, changeQuickRedirect, false, 23035).isSupported) {
            return
        }
        // handleMessage calls this with the saved position as the start time and then calls start.
        engine?.setStartTime(decodeMode)
        engine?.start()
    }

    override fun getSpeed(): Float {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23070)
        if (patch_result.isSupported) return patch_result.result as Float
        return engine?.getVolume() ?: 0.0f
    }

    override fun getVolume(): Float {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23069)
        if (patch_result.isSupported) return patch_result.result as Float
        return engine?.getMaxVolume() ?: 0.0f
    }

    override fun getWatchedDuration(): Long = engine?.getWatchedDuration() ?: 0L

    override fun getMaxVolume(): Float = engine?.getMaxVolume() ?: 0f

    override fun getResolution(): String? = engine?.getCurrentResolution()?.toString()

    /**
     * The engine reports no byte size for the current video.
     */
    override fun getVideoSize(): Long? = null

    /**
     * This player draws nothing over the video.
     */
    override fun getOverlayView(): View? = null

    /**
     * Keys and values go to the engine as given; an empty map, or no engine, does nothing.
     */
    override fun setEngineOptions(options: Map<Int, Int>) {
        for ((key, value) in options) {
            engine?.setIntOption(key, value)
        }
    }

    override fun setLoopRange(start: Long, end: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(start, end), this, changeQuickRedirect, false, 23093).isSupported) return
        engine?.setVolume(start.toFloat(), end.toFloat())
    }

    override fun getErrorMessage(): String {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23071)
        if (patch_result.isSupported) return patch_result.result as String
        return engine?.getCurrentResolution()?.toString() ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    override fun getTrackNames(): SparseArray<String> {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23059)
        if (patch_result.isSupported) {
            return patch_result.result as SparseArray<String>
        }
        // Falls back to an empty VideoRef when there is no engine or model, so
        // buildResolutionNames always receives a non-null ref.
        val ref = engine?.getVideoModel()?.getVideoRef() ?: VideoRef()
        return SuperResolutionHelper.buildResolutionNames(ref)
    }

    override fun getBufferedPosition(): Long? {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23053)
        if (patch_result.isSupported) return patch_result.result as Long?
        val ref = engine?.getVideoModel()?.getVideoRef()
        val infos = SuperResolutionHelper.buildVideoInfoArray(ref)
        // Looks up the entry for the current resolution's index. A missing entry gives null;
        // otherwise value 12 is returned as a long.
        val info = infos.get(SuperResolutionHelper.toIndex(engine?.getCurrentResolution()))
        return info?.getValueLong(12)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getVideoConfigs(): List<VideoConfigBuilder>? {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23096)
        if (patch_result.isSupported) return patch_result.result as List<VideoConfigBuilder>?
        return engine?.getVideoModel()?.getThumbInfoList()?.map {
            return@map VideoConfigBuilder()
                .withCodec(it.getValueStr(1))
                .withFormat(it.getValueStr(2))
                .withWidth(it.getValueInt(0))
                .withHeight(it.getValueInt(3))
                .withFrameRate(it.getValueInt(4))
                .withMaxBitrate(it.getValueInt(5))
                .withMinBitrate(it.getValueInt(6))
                .withScale(it.getValueDouble(7))
                .withVolume(it.getValueDouble(8))
                .withProfile(it.getValueStr(9))
        }
    }

    override fun setLowLatency(low: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(low), this, changeQuickRedirect, false, 23041).isSupported) return
        Log.i(TAG, "setPreciseCacheType: " + low)
        engine?.setIntOption(703, if (low) 1 else 0)
    }

    private fun isLocalTest(): Boolean {
        val patch_result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23103)
        if (patch_result.isSupported) return patch_result.result as Boolean
        return localTestLazy.value
    }

    private fun playWithSource(index: Int, vid: String?) {
    }

    /**
     * Registered with VideoEventManager in setPlayerState. Each callback drains the manager's
     * queued events and forwards them to app logging.
     */
    class TTVideoEventReporter(private val appContext: Context) : VideoEventListener {

        override fun onEventV2(logKey: String?) {
            if (PatchProxy.proxy(arrayOf<Any?>(logKey), this, changeQuickRedirect, false, 23034).isSupported) return
            // A null or empty key returns before popAllEventsV2 is called, so no events are taken
            // on that call.
            if (logKey == null || TextUtils.isEmpty(logKey)) return
            val events = VideoEventManager.instance.popAllEventsV2() ?: return
            for (i in 0 until events.length()) {
                // A JSON failure on one event is printed, and the loop moves on to the next event.
                try {
                    val eventJson = events.getJSONObject(i)
                    // Each event gets the same marker field before it is sent under logKey.
                    eventJson.put("params_for_special", "videoplayer_monitor")
                    AppLogService.get().onEventV3(logKey, eventJson)
                } catch (ee: JSONException) {
                    ee.printStackTrace()
                }
            }
        }

        override fun onEvent() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23033).isSupported) return
            val videoEvents = VideoEventManager.instance.popAllEvents() ?: return
            for (i in 0 until videoEvents.length()) {
                try {
                    // Each event is recorded as a misc log of type video_playq with the stored
                    // application context.
                    AppLog.recordMiscLog(appContext, "video_playq", videoEvents.getJSONObject(i))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        companion object {
            /**
             * Passed to each PatchProxy call in the reporter; starts null.
             */
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        private val TAG = "TTVideoEngine"

        /**
         * Passed to each PatchProxy call in the player; starts null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
