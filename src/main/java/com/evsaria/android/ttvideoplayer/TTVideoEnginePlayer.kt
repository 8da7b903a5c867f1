/*
 * Adapts a TTVideoEngine to the SupPlayer interface: init builds and configures the engine from a
 * PlayOption, the source-setting methods choose how the next video is loaded, and the playback
 * methods forward to the engine. Engine callbacks come back to this object and are relayed to the
 * SupPlayerListener. The engine is null until init runs, and every engine call is null-safe, so
 * calls made before init do nothing. When an error with one of three internal codes arrives under
 * play API version 2, a fresh token is requested through the DataSourceFetcher. The response is
 * posted to a main-thread Handler, which stores the token and restarts playback at the saved
 * position. Later data-source requests then pass that token to the fetcher.
 */
package com.evsaria.android.ttvideoplayer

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
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.SeekCompletionListener
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.TTVideoEnginePlayItem
import com.ss.ttvideoengine.VideoEngineInfoListener
import com.ss.ttvideoengine.VideoEngineInfos
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.VideoInfoListener
import com.ss.ttvideoengine.debug.DebugTools
import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import com.ss.ttvideoengine.preloader.TTAVPreloaderItem
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TimeService
import com.evsaria.android.i_preload.IVideoPreloadService
import com.evsaria.android.i_supplayer.DataSourceFetcher
import com.evsaria.android.i_supplayer.NetworkCallback
import com.evsaria.android.i_supplayer.PlayOption
import com.evsaria.android.i_supplayer.SupPlayer
import com.evsaria.android.i_supplayer.SupPlayerListener
import com.evsaria.android.i_supplayer.VideoThumbInfoItem
import com.evsaria.android.utils.ChannelUtil
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

/**
 * Implements the engine's listener interfaces and Handler.Callback so that one instance can
 * register itself with the engine and also receive its own retry messages on the main looper. Most
 * methods first call PatchProxy.proxy with their arguments and a numeric id; when the result
 * reports isSupported, the method returns at once, returning the cast result where it has a return
 * value, and its own body is skipped.
 */
class TTVideoEnginePlayer(context: Context) : SeekCompletionListener, VideoEngineListener, Handler.Callback,
        VideoInfoListener, SupPlayer {

    companion object {
        /**
         * Message.what used for token-retry messages; stop, release, releaseAsync and engine
         * completion remove any pending message of this kind.
         */
        private const val MSG_PLAY_AUTH_TOKEN_RETRY = 1001
        /**
         * onError retries only while retryCount is below this. From zero, the first four
         * qualifying errors each trigger a token request and the fifth goes straight to the
         * listener, unless setVideoId or onRenderStart resets the count in between.
         */
        private const val MAX_RETRY_COUNT = 4
        /**
         * When the tag set through setTag equals this value, isEnableDataLoader returns false even
         * if caching is enabled.
         */
        private const val TAG_LONG_VIDEO = "longvideo"
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Forwards app info to the engine's static setter, so it applies to the whole process
         * rather than to one player instance.
         */
        fun setAppInfo(appContext: Context, appInfo: HashMap<Any, Any>?) {
            if (PatchProxy.proxy(arrayOf(appContext, appInfo), this, changeQuickRedirect, false, 28716).isSupported) {
                return
            }
            TTVideoEngine.setAppInfo(appContext, appInfo)
        }
    }

    /**
     * Log tag used only by setPreciseCacheType.
     */
    private val TAG = "TTVideoEngine"

    /**
     * The application context is kept instead of the passed-in context; both the engine and the
     * debug view are built from it.
     */
    private val appContext: Context = context.applicationContext
    private var playerOption: PlayOption? = null
    private var supPlayerListener: SupPlayerListener? = null
    /**
     * Target resolution for the next source. setResolution and changeResolution change it, and
     * setDirectVid, setDirectPath, setVideoModel and changeResolution apply it.
     */
    private var resolution = Resolution.SuperHigh
    /**
     * Bound to the main looper with this object as callback, so handleMessage always runs on the
     * main thread whatever thread posted the message.
     */
    private val mainHandler = Handler(Looper.getMainLooper(), this)
    /**
     * Last percent reported by onBufferingUpdate; it stays 0 until the engine reports one.
     */
    private var bufferedPercent = 0
    /**
     * Created by init. Calling init again replaces the reference with a new engine.
     */
    private var videoEngine: TTVideoEngine? = null
    /**
     * Created lazily by getDebugInfoView and reused on later calls.
     */
    private var debugInfoView: LinearLayout? = null
    /**
     * Keeps TimeService configured only by the first init on this instance; later inits with
     * different time options do not change it.
     */
    private var hasSettingLocalTime = false
    private var tag = ""
    private var dataSourceFetcher: DataSourceFetcher? = null
    private var videoDefinition = -1
    /**
     * Set by setVideoId. It is the id used in cache-hit reports, token retries, play items and as
     * the fallback id for super-resolution setup.
     */
    private var videoId: String? = null
    /**
     * Filled from the "token" field of a retry response and read each time the engine's data
     * source asks for an API URL.
     */
    private var playAuthToken: String? = null
    /**
     * Raw value from setPlayApiVersion; token retries in onError require it to equal 2.
     */
    private var playApiVersion = 0
    /**
     * Counts token refreshes since the last setVideoId or rendered frame; compared against
     * MAX_RETRY_COUNT.
     */
    private var retryCount = 0
    /**
     * These two flags stop token retries once playback has finished, stopped or been released.
     */
    private var isVideoCompleted = false
    private var isVideoReleased = false
    /**
     * Stored by setCdnType and applied only when setDirectVid or setVideoModel runs; setDirectPath
     * and setDirectPreloadItem apply 0 instead.
     */
    private var cndType = 0
    private var isDash = false
    /**
     * Resolved once on first access, which happens in the init block during construction.
     */
    private val isLocalTest by lazy {
        ChannelUtil.isLocalTest()
    }

    /**
     * Registered with VideoEventManager in init. Each callback drains the manager's queued events
     * and hands them to the current PlayOption; if playerOption is null the drained events are
     * dropped.
     */
    private val videoEventListener = object : VideoEventListener {

        private var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onEventV2(event: String?) {
            if (PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 28723).isSupported) {
                return
            }
            // A null or empty event name returns before popping, so the queued V2 events stay in
            // the manager until a later call with a non-empty name.
            if (event == null || TextUtils.isEmpty(event)) {
                return
            }
            val jsonArray = VideoEventManager.instance.popAllEventsV2()
            playerOption?.reportMonitorEvents(event, jsonArray)
        }

        override fun onEvent() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28722).isSupported) {
                return
            }
            val jsonArray = VideoEventManager.instance.popAllEvents()
            playerOption?.reportPlayQuality(jsonArray)
        }
    }

    /**
     * Runs on construction; turns on engine logging only on the local-test channel.
     */
    init {
        if (isLocalTest) {
            TTVideoEngineLog.turnOn(1, 1)
        }
    }

    /**
     * Builds a new engine on every call. A non-null option gets the full configuration below; a
     * null option gets a minimal engine. playerOption is assigned first because setDecoderType and
     * later methods read it.
     */
    override fun init(playOption: PlayOption?) {
        if (PatchProxy.proxy(arrayOf(playOption), this, changeQuickRedirect, false, 28746).isSupported) {
            return
        }
        playerOption = playOption
        if (!hasSettingLocalTime) {
            TimeService.setForceUseLocalTime(
                playOption?.forceUseLocalTime() == true,
                playOption?.getTimeServerHost()
            )
            hasSettingLocalTime = true
        }
        if (playOption != null) {
            val hardwareEnable = playOption.isHardwareDecodeEnabled()
            val softwareFallback = playOption.isSoftwareFallback()
            // Second constructor argument for the engine: hardware decoding off gives 2, hardware
            // on with software fallback gives 1, and hardware on without fallback gives 0.
            // Example: isHardwareDecodeEnabled true and isSoftwareFallback false leaves
            // optionController at 0.
            var optionController = 2
            if (hardwareEnable) {
                optionController = if (softwareFallback) {
                    1
                } else {
                    0
                }
            }

            // The logger switches to version 2 only when the option asks for it; the null-option
            // branch below always switches.
            if (playOption.isNewLogEnabled()) {
                VideoEventManager.instance.setLoggerVersion(2)
            }
            VideoEventManager.instance.setListener(videoEventListener)

            videoEngine = TTVideoEngine(appContext, optionController)

            // Only the "mdlhitcachesize" info key is handled; it reports the hit cache size for
            // the current videoId to IVideoPreloadService. No report is sent when videoId is null
            // or the service lookup returns null.
            val infoListener = object : VideoEngineInfoListener {

                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onVideoEngineInfos(engineInfos: VideoEngineInfos) {
                    if (PatchProxy.proxy(arrayOf(engineInfos), this, changeQuickRedirect, false, 28718).isSupported) {
                        return
                    }
                    if (TextUtils.equals(engineInfos.key, "mdlhitcachesize")) {
                        videoId?.let {
                            ServiceManager.getService(IVideoPreloadService::class.java)?.onCacheHit(
                                it,
                                engineInfos.usingMDLHitCacheSize
                            )
                        }
                    }
                }
            }
            videoEngine?.setVideoEngineInfoListener(infoListener)

            if (playOption.isPreloadEnabled()) {
                videoEngine?.setIntOption(3, 1)
            }
            videoEngine?.setIntOption(21, 1)

            // Registering this object routes playback callbacks and onFetchedVideoInfo to the
            // overrides below.
            videoEngine?.setListener(this)
            videoEngine?.setVideoInfoListener(this)
            // The HTTP DNS preference is a static engine setting, and this code only ever turns it
            // on, never off.
            if (playOption.isHttpDnsFirst()) {
                TTVideoEngine.setHTTPDNSFirst(true)
            }

            // The lambda is called once right after it is defined; boolean flags become 1 or 0 and
            // integer values pass through unchanged.
            val playerConfig = playOption.getPlayentityConfig()
            val setConfig = {
                videoEngine?.setIntOption(
                    313,
                    if (playerConfig.isOption313Enabled()) {
                        1
                    } else {
                        0
                    }
                )
                videoEngine?.setIntOption(424, playerConfig.getOption424())
                videoEngine?.setIntOption(
                    425,
                    playerConfig.getOption425()
                )
                videoEngine?.setIntOption(
                    420,
                    if (playerConfig.isOption420Enabled()) {
                        1
                    } else {
                        0
                    }
                )
                videoEngine?.setIntOption(
                    421,
                    if (playerConfig.isOption421Enabled()) {
                        1
                    } else {
                        0
                    }
                )
                videoEngine?.setIntOption(
                    422,
                    playerConfig.getOption422()
                )
                videoEngine?.setIntOption(
                    423,
                    playerConfig.getOption423()
                )
            }
            setConfig()

            // Runs after playerOption is assigned, so it reads the codec type and async-init flag
            // of this same option.
            setDecoderType()

            // The custom client is installed only when the option asks for it; otherwise the
            // engine keeps its own network client.
            if (playOption.isCustomNetworkClient()) {
                videoEngine?.setNetworkClient(HttpNetClient())
            }
            videoEngine?.setIntOption(
                18,
                if (playOption.isKeepAlive()) 1 else 0
            )
            videoEngine?.setIntOption(12, playOption.getBufferLevel())
            videoEngine?.setIntOption(
                314,
                1
            )

            val isEnableUnSharp = playOption.isUnsharpEnabled()
            Log.d("VideoPlayer", "isEnableUnSharp = $isEnableUnSharp")
            if (isEnableUnSharp) {
                videoEngine?.setIntOption(101, 1)
            } else {
                videoEngine?.setIntOption(101, 0)
            }

            videoEngine?.setIntOption(400, if (playOption.isFastStart()) 1 else 0)
            if (playOption.isHdrEnabled()) {
                videoEngine?.setIntOption(329, 1)
            } else {
                videoEngine?.setIntOption(329, 0)
            }
            // Cookie and token headers are passed through as the option returns them.
            videoEngine?.setCustomHeader("Cookie", playOption.getCookie())
            videoEngine?.setCustomHeader("X-Tt-Token", playOption.getTTToken())
            // Cache control is always set to the option's flag, but a maximum size is applied only
            // when control is on and the size is positive; 0 or negative leaves the engine's own
            // limit.
            val isCacheControlEnabled = playOption.isCacheControlEnabled()
            videoEngine?.setCacheControlEnabled(isCacheControlEnabled)
            if (isCacheControlEnabled) {
                val cacheMaxSize = playOption.getCacheMaxSize()
                if (cacheMaxSize > 0) {
                    videoEngine?.setIntOption(0, cacheMaxSize)
                }
            }
            if (isLocalTest) {
                videoEngine?.setIntOption(320, 1)
            }
            videoEngine?.setIntOption(416, playOption.getMaxBufferSize())
        } else {
            // The minimal engine uses controller 0, turns option 3 on and registers only the
            // playback listener. In this branch no VideoInfoListener, info listener or decoder
            // settings are set up.
            VideoEventManager.instance.setLoggerVersion(2)
            VideoEventManager.instance.setListener(videoEventListener)
            videoEngine = TTVideoEngine(appContext, 0)
            videoEngine?.setIntOption(3, 1)
            videoEngine?.setListener(this)
        }
    }

    /**
     * Static engine setting shared by every engine in the process.
     */
    override fun setThreadPoolExecutor(executor: ThreadPoolExecutor) {
        if (PatchProxy.proxy(arrayOf(executor), this, changeQuickRedirect, false, 28751).isSupported) {
            return
        }
        TTVideoEngine.setThreadPoolExecutor(executor)
    }

    /**
     * Stored only. Without a fetcher, setEngineDataSourceFetcher installs no data source and skips
     * super-resolution setup, and onError never attempts a token retry.
     */
    override fun setDataSourceFetcher(dataSourceFetcher: DataSourceFetcher?) {
        this.dataSourceFetcher = dataSourceFetcher
    }

    /**
     * Installs a DataSource whose apiForFetcher asks the fetcher for the API URL, then configures
     * super-resolution for the given definition and vid. playAuthToken is read when the engine
     * calls apiForFetcher, not when the source is installed, so a token refreshed later is picked
     * up by the next request.
     */
    private fun setEngineDataSourceFetcher(definition: Int = 0, vid: String? = null) {
        if (PatchProxy.proxy(
                arrayOf(
                    definition, vid
                ), this, changeQuickRedirect, false, 28742
            ).isSupported
        ) {
            return
        }
        if (dataSourceFetcher != null) {
            videoEngine?.setDataSource(object : DataSource {

                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun apiForFetcher(paramsMap: Map<String, String>?, resolution: Int): String {
                    val result = PatchProxy.proxy(
                        arrayOf(paramsMap, resolution),
                        this,
                        changeQuickRedirect,
                        false,
                        28721
                    )
                    if (result.isSupported) {
                        return result.result as String
                    }
                    // Returns an empty string if the fetcher has been cleared or returns null.
                    return dataSourceFetcher?.requestApi(vid, paramsMap, resolution, playAuthToken) ?: ""
                }
            })
            openTextureSR(definition, vid)
        }
    }

    /**
     * The engine receives 2 only when version is 2 and 0 for anything else, while the raw value is
     * stored. Example: version 1 sends 0 to the engine and stores 1, which also disables token
     * retries.
     */
    override fun setPlayApiVersion(version: Int) {
        if (PatchProxy.proxy(arrayOf(version), this, changeQuickRedirect, false, 28725).isSupported) {
            return
        }
        var versionValue = 0
        if (version != 0 && version == 2) {
            versionValue = 2
        }
        playApiVersion = version
        videoEngine?.setPlayAPIVersion(versionValue, "")
    }


    override fun setVideoListener(videoListener: SupPlayerListener?) {
        supPlayerListener = videoListener
    }

    /**
     * A new video id starts the retry budget again from zero.
     */
    override fun setVideoId(vid: String) {
        if (PatchProxy.proxy(arrayOf(vid), this, changeQuickRedirect, false, 28793).isSupported) {
            return
        }
        videoId = vid
        retryCount = 0
    }

    /**
     * True only when the option enables caching and the tag is not "longvideo"; with no option it
     * returns false.
     */
    private fun isEnableDataLoader(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28773)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return playerOption?.isCacheEnabled() == true && TAG_LONG_VIDEO != tag
    }


    /**
     * Data-loader and CDN options are set before the engine gets the vid and resolution, and the
     * data source and super-resolution config are installed last, keyed by that same vid.
     */
    override fun setDirectVid(directVid: String) {
        if (PatchProxy.proxy(arrayOf(directVid), this, changeQuickRedirect, false, 28783).isSupported) {
            return
        }
        enableDataLoader(isEnableDataLoader())
        enableCdnType(cndType)
        videoEngine?.setVideoID(directVid)
        videoEngine?.configResolution(resolution)
        setEngineDataSourceFetcher(vid = directVid)
    }

    /**
     * Only hands the URL to the engine. Data-loader, CDN and data-source settings from any earlier
     * source stay as they were.
     */
    override fun setDirectPathWithoutVid(dirPath: String) {
        if (PatchProxy.proxy(arrayOf(dirPath), this, changeQuickRedirect, false, 28739).isSupported) {
            return
        }
        videoEngine?.setDirectURL(dirPath)
    }

    /**
     * Only a TTAVPreloaderItem reaches the engine, with data loading and CDN type off. Any other
     * object is ignored, but the data source is still installed with default arguments.
     */
    override fun setDirectPreloadItem(preloadItem: Any) {
        if (PatchProxy.proxy(arrayOf(preloadItem), this, changeQuickRedirect, false, 28754).isSupported) {
            return
        }
        if (preloadItem is TTAVPreloaderItem) {
            enableDataLoader(false)
            enableCdnType(0)
            videoEngine?.setPreloaderItem(preloadItem)
        }
        setEngineDataSourceFetcher()
    }

    /**
     * Builds a play item from the URL and expiry plus the current resolution and videoId. Data
     * loading and CDN type are forced off because the URL is used directly.
     */
    override fun setDirectPath(dirPath: String, expires: Long) {
        if (PatchProxy.proxy(arrayOf(dirPath, expires), this, changeQuickRedirect, false, 28792).isSupported) {
            return
        }
        enableDataLoader(false)
        enableCdnType(0)
        val ttVideoEnginePlayItem = TTVideoEnginePlayItem()
        ttVideoEnginePlayItem.playURL = dirPath
        ttVideoEnginePlayItem.expire = expires
        ttVideoEnginePlayItem.resolution = resolution
        ttVideoEnginePlayItem.vid = videoId
        videoEngine?.setPlayItem(ttVideoEnginePlayItem)
        setEngineDataSourceFetcher()
    }

    override fun setLocalPath(path: String) {
        if (PatchProxy.proxy(arrayOf(path), this, changeQuickRedirect, false, 28757).isSupported) {
            return
        }
        videoEngine?.setLocalURL(path)
    }

    /**
     * If the JSON parses into a model, the engine plays that model at the resolution
     * VideoResolutionManager picks from it. If parsing throws or yields null, the engine falls
     * back to the vid with the stored resolution. In both cases the data source is keyed by the
     * stored resolution's code.
     */
    override fun setVideoModel(videoModel: String, vid: String) {
        if (PatchProxy.proxy(arrayOf(videoModel, vid), this, changeQuickRedirect, false, 28789).isSupported) {
            return
        }
        enableDataLoader(isEnableDataLoader())
        enableCdnType(cndType)

        val model: VideoModel? = try {
            VideoResolutionManager.parseVideoModel(videoModel, vid)
        } catch (e: Exception) {
            null
        }

        if (model != null) {
            videoEngine?.setVideoModel(model)
            videoEngine?.configResolution(VideoResolutionManager.selectResolution(model, resolution))
        } else {
            videoEngine?.setVideoID(vid)
            videoEngine?.configResolution(resolution)
        }
        setEngineDataSourceFetcher(
            VideoResolutionManager.toResolutionCode(resolution),
            vid
        )
    }

    /**
     * Call this before choosing a source, because isEnableDataLoader reads the tag when
     * setDirectVid or setVideoModel runs.
     */
    override fun setTag(tag: String) {
        if (PatchProxy.proxy(arrayOf(tag), this, changeQuickRedirect, false, 28779).isSupported) {
            return
        }
        this.tag = tag
        videoEngine?.setTag(this.tag)
    }

    private fun enableDataLoader(enable: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 28744).isSupported) {
            return
        }
        if (enable) {
            videoEngine?.setIntOption(160, 1)
        } else {
            videoEngine?.setIntOption(160, 0)
        }
    }

    /**
     * A positive CDN type is written to option 301 with 302 cleared; zero or a negative value
     * clears 301 and sets 302. Example: 3 gives 301=3 and 302=0, while -1 gives 301=0 and 302=1.
     */
    private fun enableCdnType(cdnType: Int) {
        if (PatchProxy.proxy(arrayOf(cdnType), this, changeQuickRedirect, false, 28756).isSupported) {
            return
        }
        if (cdnType > 0) {
            videoEngine?.setIntOption(301, cdnType)
            videoEngine?.setIntOption(302, 0)
        } else {
            videoEngine?.setIntOption(301, 0)
            videoEngine?.setIntOption(302, 1)
        }
    }

    /**
     * Stored only; takes effect at the next setDirectVid or setVideoModel.
     */
    override fun setCdnType(cdnType: Int) {
        this.cndType = cdnType
    }

    /**
     * The same flag is written to two engine options, and the value is kept in isDash.
     */
    override fun configIsDash(isDash: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (isDash) 1 else 0).toByte()), this, changeQuickRedirect, false, 28731).isSupported) {
            return
        }
        this.isDash = isDash
        videoEngine?.setIntOption(17, if (isDash) 1 else 0)
        videoEngine?.setIntOption(33, if (isDash) 1 else 0)
    }

    /**
     * Same steps as start. Clearing both flags after play() allows token retries again for this
     * playback.
     */
    override fun prepareToStartAsync() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28790).isSupported) {
            return
        }
        videoEngine?.play()
        isVideoCompleted = false
        isVideoReleased = false
        VideoResolutionManager.reportSrStatus()
    }

    override fun start() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28748).isSupported) {
            return
        }
        videoEngine?.play()
        isVideoCompleted = false
        isVideoReleased = false
        VideoResolutionManager.reportSrStatus()
    }

    override fun pause() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28775).isSupported) {
            return
        }
        // After pausing, the current video id, engine and resolution are passed to
        // VideoResolutionManager.
        videoEngine?.pause()
        VideoResolutionManager.onEnginePlay(videoId, videoEngine, resolution)
    }

    override fun stop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28740).isSupported) {
            return
        }
        // The pending retry is removed and isVideoCompleted is set before stopping, so a token
        // response already in flight and any later handleMessage both skip the restart.
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        isVideoCompleted = true
        videoEngine?.stop()
        VideoResolutionManager.onEnginePlay(videoId, videoEngine, resolution)
    }

    override fun release() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28741).isSupported) {
            return
        }
        // Removing the retry message first keeps a queued restart from reaching the engine once it
        // has been released.
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.release()
        isVideoReleased = true
    }

    override fun releaseAsync() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28747).isSupported) {
            return
        }
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        videoEngine?.releaseAsync()
        isVideoReleased = true
    }

    /**
     * Passes this object as the SeekCompletionListener, so seek completion arrives at
     * onCompletion(Boolean).
     */
    override fun seekTo(msec: Int) {
        if (PatchProxy.proxy(arrayOf(msec), this, changeQuickRedirect, false, 28774).isSupported) {
            return
        }
        videoEngine?.seekTo(msec, this)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (PatchProxy.proxy(arrayOf(leftVolume, rightVolume), this, changeQuickRedirect, false, 28782).isSupported) {
            return
        }
        videoEngine?.setVolume(leftVolume, rightVolume)
    }

    /**
     * Only the speed is set on a fresh PlaybackParams before it is handed to the engine.
     */
    override fun setPlaySpeed(speed: Float) {
        if (PatchProxy.proxy(arrayOf(speed), this, changeQuickRedirect, false, 28772).isSupported) {
            return
        }
        val playbackParams = PlaybackParams()
        playbackParams.setSpeed(speed)
        videoEngine?.setPlaybackParams(playbackParams)
    }

    override fun setMute(mute: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (mute) 1 else 0).toByte()), this, changeQuickRedirect, false, 28777).isSupported) {
            return
        }
        videoEngine?.setIsMute(mute)
    }

    override fun isMute(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28726)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return videoEngine?.isMute ?: false
    }

    override fun setLooping(looping: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (looping) 1 else 0).toByte()), this, changeQuickRedirect, false, 28778).isSupported) {
            return
        }
        videoEngine?.setLooping(looping)
    }

    override fun setSurface(surface: Surface) {
        if (PatchProxy.proxy(arrayOf(surface), this, changeQuickRedirect, false, 28766).isSupported) {
            return
        }
        videoEngine?.setSurface(surface)
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder) {
        if (PatchProxy.proxy(arrayOf(surfaceHolder), this, changeQuickRedirect, false, 28760).isSupported) {
            return
        }
        videoEngine?.setSurfaceHolder(surfaceHolder)
    }

    /**
     * With no engine the comparison is null against PLAYING, so the result is false.
     */
    override fun isPlaying(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28753)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return videoEngine?.playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING
    }

    override fun isVideoRelease(): Boolean {
        return isVideoReleased
    }

    /**
     * Returns 0 when there is no engine.
     */
    override fun getCurrentPosition(): Long {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28768)
        if (result.isSupported) {
            return result.result as Long
        }
        return (videoEngine?.currentPlaybackTime?.toLong() ?: 0)
    }

    override fun getDuration(): Long {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28767)
        if (result.isSupported) {
            return result.result as Long
        }
        return (videoEngine?.duration?.toLong() ?: 0)
    }

    override fun getWatchedDuration(): Long {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28752)
        if (result.isSupported) {
            return result.result as Long
        }
        return (videoEngine?.watchedDuration?.toLong() ?: 0)
    }

    override fun getBufferedPercentage(): Int {
        return bufferedPercent
    }

    /**
     * Seek completion callback registered by seekTo; it is distinct from the engine's playback
     * completion below.
     */
    override fun onCompletion(success: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 28730).isSupported) {
            return
        }
        supPlayerListener?.onCompletion(success)
    }

    /**
     * A rendered frame resets the retry budget, so the limit of four counts consecutive failures
     * before playback succeeds.
     */
    override fun onRenderStart(engine: TTVideoEngine?) {
        if (PatchProxy.proxy(arrayOf(engine), this, changeQuickRedirect, false, 28737).isSupported) {
            return
        }
        retryCount = 0
        supPlayerListener?.onRenderStart()
    }

    override fun onPrepared(vid: TTVideoEngine?) {
        if (PatchProxy.proxy(arrayOf(vid), this, changeQuickRedirect, false, 28732).isSupported) {
            return
        }
        supPlayerListener?.onPrepared()
    }

    override fun onPlaybackStateChanged(engine: TTVideoEngine?, playbackState: Int) {
        if (PatchProxy.proxy(arrayOf(engine, playbackState), this, changeQuickRedirect, false, 28769).isSupported) {
            return
        }
        // Only the four known states are forwarded; any other value is dropped.
        when (playbackState) {
            TTVideoEngine.PLAYBACK_STATE_STOPPED -> {
                supPlayerListener?.onPlaybackStateChanged(TTVideoEngine.PLAYBACK_STATE_STOPPED)
            }
            TTVideoEngine.PLAYBACK_STATE_PLAYING -> {
                supPlayerListener?.onPlaybackStateChanged(TTVideoEngine.PLAYBACK_STATE_PLAYING)
            }
            TTVideoEngine.PLAYBACK_STATE_PAUSED -> {
                supPlayerListener?.onPlaybackStateChanged(TTVideoEngine.PLAYBACK_STATE_PAUSED)
            }
            TTVideoEngine.PLAYBACK_STATE_ERROR -> {
                supPlayerListener?.onPlaybackStateChanged(TTVideoEngine.PLAYBACK_STATE_ERROR)
            }
        }
    }

    /**
     * Any pending retry is cancelled. Completion is reported, and further retries blocked, only
     * when the engine is in the STOPPED state; in any other state this callback does nothing more.
     */
    override fun onCompletion(engine: TTVideoEngine) {
        if (PatchProxy.proxy(arrayOf(engine), this, changeQuickRedirect, false, 28738).isSupported) {
            return
        }
        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
        if (engine.playbackState == TTVideoEngine.PLAYBACK_STATE_STOPPED) {
            supPlayerListener?.onPlaybackCompleted()
            isVideoCompleted = true
        }
    }

    override fun onPrepare(vid: TTVideoEngine?) {
        if (PatchProxy.proxy(arrayOf(vid), this, changeQuickRedirect, false, 28770).isSupported) {
            return
        }
        supPlayerListener?.onPrepare()
    }

    override fun onVideoSizeChanged(vid: TTVideoEngine?, width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(vid, width, height), this, changeQuickRedirect, false, 28771).isSupported) {
            return
        }
        supPlayerListener?.onVideoSizeChanged(width, height)
    }

    /**
     * Not guarded by PatchProxy; the percent is only cached for getBufferedPercentage.
     */
    override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
        bufferedPercent = percent
    }

    override fun onVideoStatusException(status: Int) {
        if (PatchProxy.proxy(arrayOf(status), this, changeQuickRedirect, false, 28788).isSupported) {
            return
        }
        supPlayerListener?.onVideoStatusException(status)
    }

    override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {
        if (PatchProxy.proxy(arrayOf(engine, type), this, changeQuickRedirect, false, 28765).isSupported) {
            return
        }
        supPlayerListener?.onStreamChanged(type)
    }

    /**
     * A retry runs only if playback is neither completed nor released, a fetcher and non-empty
     * videoId exist, the error's internal code is 100002, 10408 or 50401, the API version is 2 and
     * budget remains. Any other error goes to the listener on the calling thread, and a null error
     * is reported as -1, -1, "unknown error". Example: internal code 10408 with retryCount 3
     * raises the count to 4 and requests a token, and the next such error is forwarded.
     */
    override fun onError(error: com.ss.ttvideoengine.utils.Error?) {
        if (PatchProxy.proxy(arrayOf(error), this, changeQuickRedirect, false, 28785).isSupported) {
            return
        }
        if (!isVideoCompleted && !isVideoReleased && dataSourceFetcher != null && !TextUtils.isEmpty(videoId)
            && error != null
            && (error.internalCode == 100002 || error.internalCode == 10408 || error.internalCode == 50401)
            && playApiVersion == 2
            && retryCount < MAX_RETRY_COUNT
        ) {
            // The position is read when the error arrives, because the restart after the token
            // response should resume from this point.
            val position = videoEngine?.currentPlaybackTime?.toInt() ?: 0
            //当前正在重试第几次
            retryCount++
            dataSourceFetcher?.requestWithCallback(videoId, object : NetworkCallback {
                private var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onResponse(jsonObject: JSONObject?, code: Int, errMsg: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(jsonObject, code, errMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            28720
                        ).isSupported
                    ) {
                        return
                    }
                    // The flags are checked again because stop, completion or release may have
                    // happened while the request was in flight.
                    if (isVideoCompleted || isVideoReleased) {
                        return
                    }
                    // A failed fetch (non-zero code or no body) forwards the original error to the
                    // listener on the main thread.
                    if (code == 0 && jsonObject != null) {
                        // Removing any queued retry first means only the newest token response
                        // triggers a restart.
                        mainHandler.removeMessages(MSG_PLAY_AUTH_TOKEN_RETRY)
                        val msg = mainHandler.obtainMessage()
                        msg.what = MSG_PLAY_AUTH_TOKEN_RETRY
                        msg.arg1 = position
                        msg.obj = jsonObject
                        mainHandler.sendMessage(msg)
                    } else {
                        mainHandler.post { supPlayerListener?.onError(error.code, error.internalCode, error.toString()) }
                    }
                }
            })
        } else if (error != null){
            supPlayerListener?.onError(error.code, error.internalCode, error.toString())
        } else {
            supPlayerListener?.onError(-1, -1, "unknown error")
        }
    }

    /**
     * Runs on the main thread. The state is checked again because the message may have waited in
     * the queue after a stop or release. The method returns true for every message, including
     * unknown ones.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result = PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 28758)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (msg.what == MSG_PLAY_AUTH_TOKEN_RETRY) {
            if (!isVideoCompleted && !isVideoReleased && !TextUtils.isEmpty(videoId) && dataSourceFetcher != null) {
                // optString returns an empty string when "token" is missing, so playAuthToken
                // becomes empty and playback is not restarted.
                playAuthToken = (msg.obj as? JSONObject)?.optString("token")
                if (!TextUtils.isEmpty(playAuthToken)) {
                    // The start time is set before start() so that play() resumes at the position
                    // saved in onError.
                    startWithTime(msg.arg1)
                    start()
                }
            }
        }
        return true
    }

    /**
     * Only the four known load states are forwarded, each under the engine's own constant; any
     * other value is dropped.
     */
    override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
        if (PatchProxy.proxy(arrayOf(engine, loadState), this, changeQuickRedirect, false, 28776).isSupported) {
            return
        }
        // Only the four known load states are forwarded; any other value is dropped.
        when (loadState) {
            TTVideoEngine.LOAD_STATE_UNKNOWN -> {
                supPlayerListener?.onLoadStateChanged(TTVideoEngine.LOAD_STATE_UNKNOWN)
            }
            TTVideoEngine.LOAD_STATE_PLAYABLE -> {
                supPlayerListener?.onLoadStateChanged(TTVideoEngine.LOAD_STATE_PLAYABLE)
            }
            TTVideoEngine.LOAD_STATE_STALLED -> {
                supPlayerListener?.onLoadStateChanged(TTVideoEngine.LOAD_STATE_STALLED)
            }
            TTVideoEngine.LOAD_STATE_ERROR -> {
                supPlayerListener?.onLoadStateChanged(TTVideoEngine.LOAD_STATE_ERROR)
            }
        }
    }

    /**
     * When the engine fetches a model, the resolution is set from it using the stored preference.
     * The method always returns false, and a null model leaves the resolution unchanged.
     */
    override fun onFetchedVideoInfo(videoModel: VideoModel?): Boolean {
        val result = PatchProxy.proxy(arrayOf(videoModel), this, changeQuickRedirect, false, 28735)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (videoModel != null) {
            videoEngine?.configResolution(
                VideoResolutionManager.selectResolution(
                    videoModel,
                    resolution
                )
            )
        }
        return false
    }

    /**
     * Hardware decoding (option 6 = 1) requires both the argument and the option's codec type to
     * be 2; any other combination writes 0. Async init is set only when the option enables it,
     * with mode 1 for hardware and 0 otherwise.
     */
    override fun configCodecType(decoderType: Int) {
        if (PatchProxy.proxy(arrayOf(decoderType), this, changeQuickRedirect, false, 28791).isSupported) {
            return
        }
        val asyncInit = playerOption?.isAsyncInitEnabled() == true
        if (decoderType == 2 && playerOption?.getCodecType() == 2) {
            // 硬解
            videoEngine?.setIntOption(6, 1)
            if (asyncInit) {
                // 异步
                videoEngine?.setAsyncInit(true, 1)
            }
        } else {
            videoEngine?.setIntOption(6, 0)
            if (asyncInit) {
                // 异步
                videoEngine?.setAsyncInit(true, 0)
            }
        }
    }

    /**
     * Built on first call once an engine exists; before init it returns null. Enabling
     * DebugTools.DEBUG sets a static flag, and the tool is started once with the HUD view and
     * engine attached.
     */
    override fun getDebugInfoView(): View? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28734)
        if (result.isSupported) {
            return result.result as View?
        }
        if (debugInfoView == null && videoEngine != null) {
            debugInfoView = LinearLayout(appContext)
            DebugTools.DEBUG = true
            DebugTools().apply {
                setInfoHudView(debugInfoView)
                setVideoEngine(videoEngine)
            }.start()
        }
        return debugInfoView
    }

    /**
     * Width and height are ignored. The converted resolution is only stored and takes effect at
     * the next source call, whereas changeResolution applies it to the engine immediately.
     */
    override fun setResolution(r: Int, width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(r, width, height), this, changeQuickRedirect, false, 28749).isSupported) {
            return
        }
        this.resolution = VideoResolutionManager.toResolution(r)
    }

    /**
     * The option maps the definition to a scale size. VideoResolutionManager always learns the
     * current video, using the passed vid or else videoId. A non-null size of 0 or more turns on
     * texture super-resolution with the cache directory; null or a negative size turns it off.
     * Example: a size of -1 disables it, and so does having no PlayOption.
     */
    private fun openTextureSR(definition: Int, vId: String? = null) {
        if (PatchProxy.proxy(arrayOf(definition, vId), this, changeQuickRedirect, false, 28736).isSupported) {
            return
        }
        val scaleSize = playerOption?.getSrInitConfig(definition)
        VideoResolutionManager.setCurrentVideo(vId ?: videoId, scaleSize)
        if (scaleSize != null && scaleSize >= 0) {
            printLocalTestLog("尝试打开超分开关")
            val srCacheDir = getSRCacheDir(appContext)
            // 开启TextureSR特性
            videoEngine?.openTextureSR(true, true)
            videoEngine?.asyncInitSR(true)
            videoEngine?.dynamicControlSR(true)
            videoEngine?.ignoreSRResolutionLimit(true)
            // 设置超分缩放参数以及配置文件路径
            videoEngine?.setSRInitConfig(
                scaleSize,
                srCacheDir,
                "SR",
                "SR"
            )
        } else {
            printLocalTestLog("尝试关闭超分开关")
            videoEngine?.openTextureSR(false, false)
        }
    }

    /**
     * Uses the app cache directory, or a package-based path when that is null, and returns an
     * empty string if the "video_sr_kernel" subdirectory neither exists nor can be created.
     */
    private fun getSRCacheDir(context: Context): String {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 28745)
        if (result.isSupported) {
            return result.result as String
        }
        var dirTmp: File? = context.cacheDir
        if (dirTmp == null) {
            dirTmp = File("/data/data/" + context.packageName + "/cache/")
        }
        val dir = File(dirTmp, "video_sr_kernel")
        return if (!dir.exists() && !dir.mkdirs()) {
            ""
        } else {
            dir.toString()
        }
    }

    /**
     * Writes only on the local-test channel.
     */
    private fun printLocalTestLog(log: String) {
        if (PatchProxy.proxy(arrayOf(log), this, changeQuickRedirect, false, 28786).isSupported) {
            return
        }
        if (isLocalTest) {
            Log.d("BDS_VIDEO_SR", log)
        }
    }

    /**
     * Unlike setResolution, this sends the new resolution to the engine at once.
     */
    override fun changeResolution(r: Int) {
        if (PatchProxy.proxy(arrayOf(r), this, changeQuickRedirect, false, 28781).isSupported) {
            return
        }
        this.resolution = VideoResolutionManager.toResolution(r)
        videoEngine?.configResolution(resolution)
    }

    /**
     * Returns an empty string when there is no engine or path.
     */
    override fun getCurrentPath(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28727)
        if (result.isSupported) {
            return result.result as String
        }
        return videoEngine?.currentPlayPath ?: ""
    }

    /**
     * Returns null when no engine exists yet.
     */
    fun isOsPlayer(): Boolean? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28733)
        if (result.isSupported) {
            return result.result as Boolean?
        }
        return videoEngine?.isSystemPlayer
    }

    /**
     * Sets the start position for the next play(); handleMessage uses it with the position saved
     * in onError.
     */
    override fun startWithTime(startTime: Int) {
        if (PatchProxy.proxy(arrayOf(startTime), this, changeQuickRedirect, false, 28724).isSupported) {
            return
        }
        videoEngine?.setStartTime(startTime)
    }

    override fun getVolume(): Float {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28763)
        if (result.isSupported) {
            return result.result as Float
        }
        return videoEngine?.volume ?: 0f
    }

    override fun getMaxVolume(): Float {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28761)
        if (result.isSupported) {
            return result.result as Float
        }
        return videoEngine?.maxVolume ?: 0f
    }

    /**
     * The Long overload converts both values to Float and uses the same engine call as the Float
     * overload.
     */
    override fun setVolume(leftVolume: Long, rightVolum: Long) {
        if (PatchProxy.proxy(arrayOf(leftVolume, rightVolum), this, changeQuickRedirect, false, 28784).isSupported) {
            return
        }
        videoEngine?.setVolume(leftVolume.toFloat(), rightVolum.toFloat())
    }

    /**
     * Codec type 1 sets option 9 to 0 and type 2 sets it to 1; any other value, or no option,
     * leaves option 9 untouched. Option 7 is always written, following the async-init flag.
     */
    private fun setDecoderType() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28728).isSupported) {
            return
        }
        val decoderType = playerOption?.getCodecType()
        when (decoderType) {
            1 -> {// 软解
                videoEngine?.setIntOption(9, 0)
            }
            2 -> {// 硬解
                videoEngine?.setIntOption(9, 1)
            }
        }
        // 解码器是否支持异步初始化
        if (playerOption?.isAsyncInitEnabled() == true) {
            videoEngine?.setIntOption(7, 1)
        } else {
            videoEngine?.setIntOption(7, 0)
        }
    }

    override fun getCurrentResolution(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28764)
        if (result.isSupported) {
            return result.result as String
        }
        return videoEngine?.currentResolution?.toString() ?: ""
    }

    /**
     * With no engine or model an empty VideoRef is used, so VideoResolutionManager always receives
     * a non-null reference.
     */
    override fun getSupportResolutions(): SparseArray<String>? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28750)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as SparseArray<String>?
        }
        val videoRef = videoEngine?.videoModel?.videoRef ?: VideoRef()
        return VideoResolutionManager.getResolutionNames(videoRef)
    }

    /**
     * Looks up the entry for the current resolution's index and reads its long value under key 12;
     * the result is null when no entry matches.
     */
    override fun getCurrentVideoSize(): Long? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28743)
        if (result.isSupported) {
            return result.result as Long?
        }
        val videoRef = videoEngine?.videoModel?.videoRef
        val resolutionInfos = VideoResolutionManager.mapVideoInfosByIndex(videoRef)
        return resolutionInfos.get(VideoResolutionManager.toResolutionIndex(videoEngine?.currentResolution))?.getValueLong(12)
    }

    /**
     * The resolution name is parsed and converted to an index, then the same key-12 lookup as
     * getCurrentVideoSize is done.
     */
    override fun getVideoSize(resolution: String): Long? {
        val result = PatchProxy.proxy(arrayOf(resolution), this, changeQuickRedirect, false, 28780)
        if (result.isSupported) {
            return result.result as Long?
        }
        val videoRef = videoEngine?.videoModel?.videoRef
        val resolutionInfos = VideoResolutionManager.mapVideoInfosByIndex(videoRef)
        val index = VideoResolutionManager.toResolutionIndex(VideoResolutionManager.parseResolution(resolution))
        return resolutionInfos.get(index)?.getValueLong(12)
    }

    /**
     * Each thumbnail entry is copied field by field using the engine model's integer keys; the
     * result is null when there is no engine, model or thumbnail list.
     */
    override fun getVideoThumbInfoList(): List<VideoThumbInfoItem>? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28787)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as List<VideoThumbInfoItem>?
        }
        return videoEngine?.videoModel?.thumbInfoList?.map {
            VideoThumbInfoItem().setUrl(it.getValueStr(1))
                    .setBackupUrl(it.getValueStr(2))
                    .setWidth(it.getValueInt(0))
                    .setHeight(it.getValueInt(3))
                    .setRows(it.getValueInt(4))
                    .setColumns(it.getValueInt(5))
                    .setInterval(it.getValueInt(6))
                    .setStart(it.getValueDouble(7))
                    .setEnd(it.getValueDouble(8))
                    .setFormat(it.getValueStr(9))
        }
    }

    override fun isplaybackUsedSR(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28759)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return videoEngine?.isplaybackUsedSR() ?: false
    }

    /**
     * Logs the request and writes option 703 as 1 or 0.
     */
    override fun setPreciseCacheType(open: Boolean) {
        if (PatchProxy.proxy(arrayOf((if (open) 1 else 0).toByte()), this, changeQuickRedirect, false, 28729).isSupported) {
            return
        }
        Log.i(TAG, "setPreciseCacheType: $open")
        videoEngine?.setIntOption(703, if (open) 1 else 0)
    }
}
