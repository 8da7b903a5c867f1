/*
 * Hosts a video player inside a FrameLayout. It builds a PlayerController from the PlayerConfig,
 * attaches a SurfaceView or texture view to an inner VideoContainer, and feeds the player a source
 * taken from the VideoBean. It then turns the player's PlayerEventListener callbacks into
 * play-state changes, which it passes to the listener lists, the config's reporter and
 * PlayerManager. The usual order is setPlayerConfig and setVideoBean, then play, which runs
 * startNew, initPlayer, setupDisplay and prepareToStart; release tears the player down and records
 * progress in ProgressCache. Full screen moves the VideoContainer into the activity's content view
 * and back, while a main-looper Handler times the brightness changes and the slow-prepare and
 * long-buffering notices. Methods that open with a PatchProxy.proxy call skip their own body when
 * it reports isSupported.
 */
package com.evsaria.android.sp_module.player.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.evsaria.android.sp_module.playerconfig.PlayerConfig
import com.evsaria.android.sp_module.playerconfig.control.ControllerView
import com.evsaria.android.sp_module.playerconfig.control.DisplayListener
import com.evsaria.android.sp_module.playerconfig.control.FullScreenControl
import com.evsaria.android.sp_module.playerconfig.control.PlayerControl
import com.evsaria.android.sp_module.playerconfig.control.VideoEventReporter
import com.evsaria.android.sp_module.playerconfig.device.AudioFocusController
import com.evsaria.android.sp_module.playerconfig.device.OrientationController
import com.evsaria.android.sp_module.player.listener.BufferingTooLongListener
import com.evsaria.android.sp_module.player.listener.ControlStateListener
import com.evsaria.android.sp_module.player.listener.PrepareReplayListener
import com.evsaria.android.sp_module.player.listener.FullScreenListener
import com.evsaria.android.sp_module.player.listener.SeekResultListener
import com.evsaria.android.sp_module.player.listener.MuteListener
import com.evsaria.android.sp_module.player.listener.PlayStateListener
import com.evsaria.android.sp_module.player.listener.VideoStateListener
import com.evsaria.android.sp_module.player.listener.PreparedListener
import com.evsaria.android.sp_module.player.listener.VideoInfoListener2
import com.evsaria.android.sp_module.player.manager.PlayerManager
import com.evsaria.android.sp_module.player.manager.ProgressCache
import com.evsaria.android.sp_module.texture.ReusableTextureView
import com.evsaria.android.sp_module.player.util.ActivityUtils
import com.evsaria.android.sp_module.player.util.UrlChecker
import com.evsaria.android.sp_module.reflect.WindowBrightnessHelper
import com.evsaria.android.sp_module.video.i_player.MainThreadVideoPlayer
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.PlayerEventListener
import com.evsaria.android.sp_module.video.i_player.VideoBean
import com.evsaria.android.sp_module.video.i_player.VideoConfigBuilder
import com.evsaria.android.sp_module.video.ttvideoplayer.TTVideoEnginePlayer2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements Handler.Callback for its own delayed messages, FullScreenControl and PlayerControl
 * for controllers, and PlayerEventListener so the player it creates can report back; initPlayer
 * registers this view as that listener.
 */
open class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
), Handler.Callback,
    FullScreenControl,
    PlayerControl,
    PlayerEventListener {
    /**
     * Created by initPlayer and set back to null by releasePlayer. Creation can fail and leave it
     * null, so most calls check it for null first.
     */
    private var player: PlayerController? = null
    private var scaleType = 0
    private var aspectRatio = 0f
    private var mediaController: ControllerView? = null
    private var playerCallback: VideoEventReporter? = null
    private var playerErrorCallback: DisplayListener? = null
    private var activity: Activity? = null
    private var videoBean: VideoBean? = null
    private var playingVideoBean: VideoBean? = null //播放中的视频信息
    /**
     * Current play state. Only setPlayState writes it, and it stores the previous value in
     * lastPlayState first. isInPlaybackState treats states 2, 3 and 4 as states where the player
     * can be started, paused or queried.
     */
    private var playState = 0
    /**
     * The state the caller asked for through play, start, pause and the release paths.
     * onSeekComplete reads it and pauses when it is 4, so a pause requested before the first frame
     * still takes effect.
     */
    private var targetPlayState = 0
    private var lastPlayState = 0
    private var prepareSlowNotified = false //preparedListeners是否已收到onPrepareSlow回调
    /**
     * Passed to the player as the start position in milliseconds. startNew may overwrite it from
     * ProgressCache, and prepareToStart resets it to 0 after use.
     */
    private var seekWhenPrepared: Long = 0 // 准备播放前需要seek到的位置
    /**
     * Incremented once per replay call and reset to 0 by releasePlayer.
     */
    private var replayCount = 0 //重播次数
    /**
     * Counts every buffering start reported by onBufferUpdate; resetState clears it.
     */
    private var bufferCount = 0
    /**
     * Buffering starts counted toward the too-long notice. When it reaches 6, the listeners fire
     * and the count restarts from 0.
     */
    private var bufferStallCount = 0
    /**
     * True between a buffering start and either its end or a move to state -1, 0 or 5. Message 104
     * only notifies while it is still true.
     */
    private var buffering = false
    var coverImageView: ImageView? = null
        private set
    var backgroundView: View
        private set
    private var playerOverlayView: View? = null
    /**
     * Size that VideoContainer last measured for the video views. updateScale divides by these
     * values and does nothing while either is 0.
     */
    private var measuredVideoWidth = 0
    private var measuredVideoHeight = 0
    private var fullScreenLocked = false
    /**
     * Wall-clock milliseconds when the last start or prepare began; onSeekComplete subtracts it to
     * get renderDuration.
     */
    private var startTime: Long = 0
    /**
     * Holds the start-to-render time only while onSeekComplete calls reportStart, then goes back
     * to 0.
     */
    private var renderDuration: Long = 0
    /**
     * Delivers messages 101 to 104 to handleMessage. Because it is bound to the main looper, the
     * delayed work always runs on the UI thread.
     */
    private val handler = Handler(
        Looper.getMainLooper(),
        this
    )
    /**
     * Sensor-driven orientation helper. refreshOrientationListener turns it on or off, and
     * setActivity points it at the activity.
     */
    private val orientationHelper = OrientationController(this, context)
    /**
     * Only stored and returned by this class, for example set to
     * Configuration.ORIENTATION_PORTRAIT by exitFullScreenToPortrait.
     */
    private var orientation = 1
    /**
     * Window brightness saved by message 102 before it raises brightness, and written back by
     * message 103 when full screen ends.
     */
    private var savedBrightness = WindowBrightnessHelper.DEFAULT_BRIGHTNESS
    /**
     * Speed applied to the player in initPlayer and replay. setPlaySpeed changes the player but
     * not this field, and releasePlayer resets it to 1.0.
     */
    private var videoSpeed = 1.0f
    /**
     * Replaced by setupSurfaceView on each call when the config asks for a SurfaceView.
     */
    private var surfaceView: SurfaceView? = null
    /**
     * Created once by setupTextureView and reused until releasePlayer releases its surface and
     * sets it to null.
     */
    private var textureView: ReusableTextureView? = null
    /**
     * Holds the background, video layer, cover, overlay and controller. This container, not the
     * outer view, is what moves into the activity content view for full screen.
     */
    private val videoContainer = VideoContainer(context)
    /**
     * Keeps the VideoContainer's slot and layout params inside this view while the container is in
     * full screen.
     */
    private val placeholderSpace = Space(context)
    private var audioFocusController: AudioFocusController? = null
    /**
     * When true, each buffering start counts toward bufferStallCount. When false, one start is
     * skipped and the flag turns back to true.
     */
    private var countNextStall = true
    /**
     * Default config until setPlayerConfig replaces it. It is read on almost every operation, so
     * replacing it only affects later calls.
     */
    private var playerConfig = PlayerConfig.Builder().build()
    private var fullScreenScaleType = 1
    private var backgroundScaleType = 1
    private var fullScreen = false
    /**
     * Each listener list is a CopyOnWriteArrayList, so a listener may add or remove listeners
     * during a callback; the loop that is running keeps iterating over the list as it was when the
     * loop began.
     */
    private val playStateListeners = CopyOnWriteArrayList<PlayStateListener>()
    private val fullScreenListeners = CopyOnWriteArrayList<FullScreenListener>()
    private val videoStateListeners = CopyOnWriteArrayList<VideoStateListener>()
    private val seekResultListeners = CopyOnWriteArrayList<SeekResultListener>()
    private val preparedListeners = CopyOnWriteArrayList<PreparedListener>()
    private val controlStateListeners = CopyOnWriteArrayList<ControlStateListener>()
    private val muteListeners = CopyOnWriteArrayList<MuteListener>()
    private val videoInfoListeners = CopyOnWriteArrayList<VideoInfoListener2>()
    private val extraListeners = CopyOnWriteArrayList<Any>()
    private val bufferingTooLongListeners = CopyOnWriteArrayList<BufferingTooLongListener>()
    private val prepareReplayListeners = CopyOnWriteArrayList<PrepareReplayListener>()

    /**
     * Decor-view system UI flags captured by enterFullScreen and restored by message 103.
     */
    private var systemUiVisibility = 0

    /**
     * Builds the fixed layers: the background at index 0 and the cover above it inside
     * VideoContainer, then the container fills this view. Surface or texture views are later
     * inserted at index 1, between those two layers.
     */
    init {
        val containerParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        coverImageView = createCoverImageView()
        backgroundView = createBackgroundView()
        val coverImageViewParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        videoContainer.addView(
            backgroundView, 0, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        )
        videoContainer.addView(coverImageView, coverImageViewParams)
        addView(videoContainer, containerParams)
    }

    fun getMeasuredVideoWidth(): Int {
        return measuredVideoWidth
    }

    /**
     * Written by VideoContainer.onMeasure. updateScale needs both the width and height to be
     * non-zero.
     */
    fun setMeasuredVideoWidth(measuredVideoWidth: Int) {
        this.measuredVideoWidth = measuredVideoWidth
    }

    fun getMeasuredVideoHeight(): Int {
        return measuredVideoHeight
    }

    fun setMeasuredVideoHeight(measuredVideoHeight: Int) {
        this.measuredVideoHeight = measuredVideoHeight
    }

    fun getSeekWhenPrepared(): Long {
        return seekWhenPrepared
    }

    /**
     * Sets the start position in milliseconds for the next prepare. A saved progress found by
     * startNew replaces it, and prepareToStart clears it.
     */
    fun setSeekWhenPrepared(seekWhenPrepared: Long) {
        this.seekWhenPrepared = seekWhenPrepared
    }

    fun getVideoSpeed(): Float {
        return videoSpeed
    }

    /**
     * Only stores the value. It reaches the player at the next initPlayer or replay; to change a
     * running player, use setPlaySpeed.
     */
    fun setVideoSpeed(videoSpeed: Float) {
        this.videoSpeed = videoSpeed
    }

    fun getReplayCount(): Int {
        return replayCount
    }

    /**
     * A stored activity takes priority over the one found from the context in getActivity, and the
     * orientation controller is pointed at the result at once.
     */
    fun setActivity(activity: Activity?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(activity),
                this,
                changeQuickRedirect,
                false,
                22163
            ).isSupported
        ) {
            return
        }

        this.activity = activity
        orientationHelper.setActivity(getActivity(context))
    }

    /**
     * Open so a subclass can supply its own cover view. It is called from init, before any
     * subclass fields are initialized.
     */
    open fun createCoverImageView(): ImageView {
        val proxy = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            22218
        )
        return if (proxy.isSupported) proxy.result as ImageView else ImageView(context)
    }

    /**
     * Open so a subclass can supply its own background layer. Like the cover, it is created during
     * construction.
     */
    open fun createBackgroundView(): View {
        val proxy = PatchProxy.proxy(
            arrayOfNulls(0),
            this,
            changeQuickRedirect,
            false,
            22223
        )
        return if (proxy.isSupported) proxy.result as View else View(context)
    }

    /**
     * Returns the container, not this view, so callers get the view that actually moves into full
     * screen.
     */
    override fun getVideoContainerView(): View {
        return videoContainer
    }

    /**
     * 设置播放的视频信息
     */
    fun setVideoBean(videoBean: VideoBean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(videoBean),
                this,
                changeQuickRedirect,
                false,
                22201
            ).isSupported
        ) {
            return
        }

        // If both the id and the path are empty, this only logs. The bean is still stored, and
        // prepareToStart later rejects it through isVideoBeanValid.
        if (TextUtils.isEmpty(videoBean.videoId()) && TextUtils.isEmpty(videoBean.videoPath())) {
            Log.e(TAG, "you must set vid or path to play video!")
        }
        // Keeps two separate copies. videoBean is the request used by later prepares;
        // playingVideoBean is what getVideoBean returns and what keys progress records. resetState
        // clears only the second.
        this.videoBean = videoBean.copy()
        playingVideoBean = videoBean.copy()
    }

    /**
     * 设置播放配置
     */
    fun setPlayerConfig(config: PlayerConfig) {
        if (PatchProxy.proxy(
                arrayOf<Any>(config),
                this,
                changeQuickRedirect,
                false,
                22213
            ).isSupported
        ) {
            return
        }

        // The reporter is attached to this view so it can read state such as getRenderDuration. If
        // this view is PlayerManager's current player, the manager also receives the new config.
        playerConfig = config
        playerCallback = playerConfig.eventReporter()
        playerErrorCallback = playerConfig.stateCallback()
        if (playerCallback != null) {
            playerCallback!!.attachPlayer(this)
        }
        if (PlayerManager.getCurrentPlayer() == this) {
            PlayerManager.setCurrentPlayer(this, config)
        }
    }

    /**
     * 获取播放配置
     */
    fun getPlayerConfig(): PlayerConfig {
        return playerConfig
    }

    /**
     * 开始
     */
    open fun play() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22205
            ).isSupported
        ) {
            return
        }

        // State 0 means no prepared player, so the full startNew path runs; in states 2, 3 or 4
        // the existing player just starts. In states 1, 5 and -1 neither runs, but the screen is
        // still kept on and the target is still set to 3.
        if (playState == 0) {
            startNew()
        } else if (isInPlaybackState()) {
            startPlayer()
        }
        backgroundView.keepScreenOn = true
        if (audioFocusController != null) {
            audioFocusController!!.requestFocus()
        }
        // The target is recorded after the start calls, so a pause target set earlier is
        // overridden.
        setTargetPlayState(3)
    }

    private fun startNew() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22182
            ).isSupported
        ) {
            return
        }

        // With a single-instance config, this view becomes PlayerManager's current player before
        // preparing.
        if (playerConfig.isSingleInstance()) {
            PlayerManager.setCurrentPlayer(this, playerConfig)
        }
        // A new AudioFocusController is made on every startNew unless audio focus is ignored. When
        // it is ignored, any controller kept from an earlier run stays in place.
        if (!playerConfig.ignoreAudioFocus()) {
            audioFocusController =
                AudioFocusController(
                    context,
                    this
                )
            if (audioFocusController != null) {
                audioFocusController!!.setEnabled(playerConfig.audioFocusEnabled())
            }
        }
        // initPlayer must run before prepareToStart, which calls into the player; initPlayer
        // creates the player and its display surface.
        initPlayer()
        for (videoStateListener in videoStateListeners) {
            // Video state 1 goes out before any progress lookup or prepare.
            videoStateListener.onVideoStateChanged(1)
        }
        //记录上次播放的位置
        if (playerConfig.isRecordProgress()) {
            // A saved progress above 0 replaces any position set with setSeekWhenPrepared. The
            // last-position cache is used only if the position is still 0; for example, saved 0
            // and cached 42000 starts at 42000 ms.
            val savedProgress = ProgressCache.getSavedProgress(videoBean?.progressKey())
            if (savedProgress > 0) {
                seekWhenPrepared = savedProgress
            }
        }
        if (seekWhenPrepared == 0L && playerConfig.useCachedProgress() == true) {
            seekWhenPrepared = ProgressCache.getLastPosition(videoBean?.progressKey())
        }
        prepareToStart()
    }

    /**
     * 继续播放
     */
    override fun start() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22214
            ).isSupported
        ) {
            return
        }

        // startTime is reset even when no player exists. The target becomes 3 only when a player
        // exists, and the player is started only in states 2 to 4 when it is not already playing.
        startTime = System.currentTimeMillis()
        if (player != null) {
            if (isInPlaybackState() && !player!!.isPlaying()) {
                player!!.start()
                if (audioFocusController != null) {
                    audioFocusController!!.requestFocus()
                }
                backgroundView.keepScreenOn = true
            }
            setTargetPlayState(3)
        }
    }

    fun refreshOrientationListener() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22245
            ).isSupported
        ) {
            return
        }

        // The listener runs only when sensor rotation is on, rotation is not locked, and the
        // default provider enables the orientation sensor. Otherwise it is switched off.
        if (playerConfig.isSensorRotateEnabled() && !playerConfig.isRotateLocked() && isGravitySensorEnabled()) {
            orientationHelper.setActivity(getActivity(context))
            orientationHelper.enable()
        } else {
            orientationHelper.disable()
        }
    }

    fun isGravitySensorEnabled(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22215)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // With no default provider, the answer is false.
        val defaultConfig = PlayerConfig.getDefaultPlayerProvider()
        return defaultConfig != null && defaultConfig.isOrientationSensorEnabled()
    }

    fun initPlayer() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22225
            ).isSupported
        ) {
            return
        }

        val useMainThreadPlayer =
            playerConfig.useMainThreadPlayer()
        // Player creation and its one-time setup happen only when no player exists, and the
        // config's customPlayer wins over TTVideoEnginePlayer2. If construction throws, the error
        // is printed and player stays null, so each following call is skipped by its null check.
        if (player == null) {
            player = playerConfig.customPlayer()
            if (player == null) {
                try {
                    player = TTVideoEnginePlayer2(context.applicationContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The main-thread wrapper is applied once around the chosen player, so later calls go
            // through MainThreadVideoPlayer.
            if (useMainThreadPlayer == true && player != null) {
                player =
                    MainThreadVideoPlayer(player!!)
            }
            if (player != null) {
                // The video config and the event listener are set only on a newly created player.
                player!!.setPlayerState(playerConfig.videoConfig())
            }
            if (player != null) {
                player!!.setEventListener(this)
            }
        }
        // These settings are applied on every initPlayer call, including to a player that already
        // existed.
        if (player != null) {
            player!!.setHardwareDecode(playerConfig.isHardwareDecode())
        }
        if (player != null) {
            player!!.setEngineOptions(playerConfig.engineOptions())
        }
        val executor = PlayerConfig.getDefaultExecutor()
        if (executor != null && player != null) {
            player!!.setExecutor(executor)
        }
        // With the main-thread option, the speed goes through setPlaybackRate on the wrapper and
        // then through setSpeed below as well.
        if (useMainThreadPlayer == true) {
            (player as? MainThreadVideoPlayer)?.setPlaybackRate(videoSpeed)
        } else if (player != null) {
            player!!.setSpeed(videoSpeed)
        }
        if (player != null) {
            player!!.setSpeed(videoSpeed)
        }
        // Attaches the surface or texture view last; its callbacks hand the surface to the player
        // once it is available.
        setupDisplay()
    }

    private fun prepareToStart() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22151
            ).isSupported
        ) {
            return
        }

        // startTime is taken before validation, so onSeekComplete measures from the prepare
        // request.
        startTime = System.currentTimeMillis()
        // An invalid bean stops here before any player call. playState stays unchanged and
        // seekWhenPrepared is not consumed.
        if (!isVideoBeanValid(videoBean)) {
            Log.e(TAG, "prepareToStart videoBean not Invalid!")
            return
        }
        if (player != null) {
            // Render mode 1 is used when the bean returns no render mode.
            player!!.setRenderMode(videoBean?.renderMode() ?: 1)
        }
        videoBean?.let { videoBean ->
            if (player != null) {
                // The video id is passed as the data source first, or an empty string when there
                // is none; the branch below then adds the source-specific call.
                player!!.setDataSource(videoBean.videoId() ?: "")
            }
            if (player != null) {
                player!!.setDisplaySize(
                    videoBean.displayMode(), videoBean.displayWidth(),
                    videoBean.displayHeight()
                )
            }
            if (player != null) {
                player!!.setOrientation(videoBean.orientation())
            }
            if (player != null) {
                player!!.setAutoPlay(
                    videoBean.isAutoPlay() ||
                            playerConfig.videoConfig()?.autoPlayConfig()?.isEnabled() == true
                )
            }
            if (player != null) {
                player!!.setScaleType(videoBean.scaleType())
            }
            if (player != null) {
                player!!.setLowLatency(videoBean.isLowLatency())
            }
            // Only one source call is made, chosen in this order. An empty id with a path goes to
            // setCacheDir with the path; a video model goes to setPayload; an auth token goes to
            // setHeader with the id; a path goes to setDataSourceAt, or to setPlayUrl when it is a
            // direct URL; otherwise setVideoCodec gets the id. For example, a bean with an id and
            // authToken but no model ends at setHeader.
            if (TextUtils.isEmpty(videoBean.videoId()) && videoBean.videoPath() != null) {
                if (player != null) {
                    player!!.setCacheDir(videoBean.videoPath() ?: "")
                }
            } else if (videoBean.videoModel() != null) {
                if (player != null) {
                    player!!.setPayload(videoBean.videoModel()!!)
                }
            } else if (videoBean.authToken() != null) {
                if (player != null) {
                    player!!.setHeader(
                        videoBean.authToken()!!,
                        videoBean.videoId() ?: ""
                    )
                }
            } else if (videoBean.videoPath() != null) {
                if (!videoBean.isDirectUrl()) {
                    if (player != null) {
                        player!!.setDataSourceAt(
                            videoBean.videoPath()!!,
                            videoBean.dataSourceOption()
                        )
                    }
                } else {
                    if (player != null) {
                        player!!.setPlayUrl(videoBean.videoPath()!!)
                    }
                }
            } else {
                if (player != null) {
                    player!!.setVideoCodec(videoBean.videoId() ?: "")
                }
            }
            Log.i(TAG, "precise cache type: ${playerConfig.preciseCacheType()}")

            // This runs after the bean's own low-latency value was set above. Type 1 gives true;
            // type 2 gives true unless the bean asks to skip precise cache; any other or null type
            // gives false.
            val cacheType = playerConfig.preciseCacheType()
            if (cacheType != null && cacheType == 1) {
                if (player != null)
                    player!!.setLowLatency(true)
            } else if (cacheType != null && cacheType == 2) {
                if (videoBean.skipPreciseCache()) {
                    if (player != null) {
                        player!!.setLowLatency(false)
                    }
                } else {
                    if (player != null)
                        player!!.setLowLatency(true)
                }
            } else {
                if (player != null)
                    player!!.setLowLatency(false)
            }
        }
        // playingVideoBean is refreshed after the source is set, so progress records and
        // getVideoBean follow the video now being prepared.
        playingVideoBean = videoBean?.copy()
        // Listeners see the start position before it is consumed.
        for (prepareReplayListener in prepareReplayListeners) {
            prepareReplayListener.onPrepare(seekWhenPrepared)
        }
        if (player != null) {
            // The millisecond position is converted to Int for the player.
            player!!.setStartPosition(seekWhenPrepared.toInt())
        }
        if (player != null) {
            player!!.prepare()
        }
        // Entering state 1 arms the slow-prepare timer in setPlayState. The start position is
        // cleared afterwards, so a later prepare starts from 0 unless it is set again.
        setPlayState(1)
        seekWhenPrepared = 0
    }

    private fun isVideoBeanValid(videoBean: VideoBean?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any?>(videoBean), this, changeQuickRedirect, false,
            22142
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Accepted cases: a model plus a non-empty id; a non-empty path that UrlChecker accepts; a
        // non-empty path flagged as a direct URL; or only an id, with no model and no path. For
        // example, a non-empty path rejected by UrlChecker, not direct, and with no model fails.
        if (videoBean != null) {
            val emptyVideoId = TextUtils.isEmpty(videoBean.videoId())
            val emptyVideoPath = TextUtils.isEmpty(videoBean.videoPath())
            if (videoBean.videoModel() != null && !emptyVideoId) {
                return true
            } else if (!emptyVideoPath && UrlChecker.isValidUrl(videoBean.videoPath())) {
                return true
            } else if (!emptyVideoPath && videoBean.isDirectUrl()) {
                return true
            } else if (videoBean.videoModel() == null && emptyVideoPath && !emptyVideoId) {
                return true
            }
        }
        return false
    }

    private fun startPlayer() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22152).isSupported) {
            return
        }

        // Used by play only when the view is already in states 2 to 4, so no prepare is repeated.
        if (player != null) {
            player!!.start()
        }
    }

    /**
     * Unlike getCurrentPosition, duration is asked of any existing player, whatever its state.
     */
    override fun getDuration(): Long {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22169)
            return if (proxy.isSupported) {
                proxy.result as Long
            } else if (player != null) {
                player!!.getDuration()
            } else {
                0
            }
        }

    val watchedDuration: Long
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22156)
            return if (proxy.isSupported) {
                proxy.result as Long
            } else if (player != null) {
                player!!.getWatchedDuration()
            } else {
                0
            }
        }
    /**
     * Outside states 2 to 4, this returns 0 even when a player exists.
     */
    override fun getCurrentPosition(): Long {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22227)
            return if (proxy.isSupported) {
                proxy.result as Long
            } else if (isInPlaybackState() && player != null) {
                player!!.getCurrentPosition()
            } else {
                0
            }
        }
    /**
     * Also gated on states 2 to 4; otherwise it returns 0.
     */
    override fun getBufferPercentage(): Int {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22143)
            return if (proxy.isSupported) {
                proxy.result as Int
            } else if (isInPlaybackState() && player != null) {
                player!!.getBufferPercent()
            } else {
                0
            }
        }

    /**
     * Listeners are told even when there is no player to mute, so they can disagree with isMute,
     * which returns false without a player.
     */
    override fun setMute(isMute: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(isMute),
                this,
                changeQuickRedirect,
                false,
                22176
            ).isSupported
        ) {
            return
        }

        if (player != null) {
            player!!.setMuted(isMute)
        }
        for (muteListener in muteListeners) {
            muteListener.onMuteChanged(isMute)
        }
    }

    open fun isMute(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22191)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else if (player != null) {
            player!!.isMuted()
        } else {
            false
        }
    }

    /**
     * Only stored here; resetState sets it back to false on release.
     */
    override fun setLockFullScreen(isLocked: Boolean) {
        fullScreenLocked = isLocked
    }

    /**
     * 重新播放
     */
    open fun replay() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22229
            ).isSupported
        ) {
            return
        }

        if (playerConfig.isSingleInstance()) {
            PlayerManager.setCurrentPlayer(this, playerConfig)
        }
        // Clearing the saved progress first stops the next prepare from jumping back to the old
        // position.
        clearProgress()
        for (prepareReplayListener in prepareReplayListeners) {
            prepareReplayListener.onReplay()
        }
        // Without a player, the full startNew path runs. With one, the display is set up again and
        // the same player is prepared again.
        if (player == null) {
            startNew()
        } else {
            setupDisplay()
            prepareToStart()
        }
        if (player != null) {
            player!!.setSpeed(videoSpeed)
        }
        backgroundView.keepScreenOn = true
        if (audioFocusController != null) {
            audioFocusController!!.requestFocus()
        }
        setTargetPlayState(3)
        // Counted after the restart, so getReplayCount includes this replay.
        replayCount++
    }

    /**
     * 重试
     */
    open fun retry() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22167
            ).isSupported
        ) {
            return
        }

        // Always rebuilds the player: release drops it, so startNew creates a new one. retry does
        // not set targetPlayState, so the target stays where release left it.
        release()
        startNew()
        backgroundView.keepScreenOn = true
        if (audioFocusController != null) {
            audioFocusController!!.requestFocus()
        }
    }

    /**
     * 暂停
     */
    override fun pause() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22175).isSupported) {
            return
        }

        // isPlaying needs a player in states 2 to 4 that reports that it is playing.
        if (isPlaying()) {
            if (player != null) {
                player!!.pause()
            }
            setTargetPlayState(4)
            backgroundView.keepScreenOn = false
            if (audioFocusController != null) {
                audioFocusController!!.abandonFocus()
            }
        }
        // During states 1 and 2 there is nothing playing to pause, so only the target is set;
        // onSeekComplete then pauses when rendering begins.
        if (playState == 1 ||
            playState == 2
        ) {
            setTargetPlayState(4)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22198
            ).isSupported
        ) {
            return
        }

        // Async release is used only when the config returns exactly true.
        releasePlayer(playerConfig.isAsyncRelease() == true)
    }

    /**
     * 清除状态
     */
    fun releasePlayer(async: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(async),
                this,
                changeQuickRedirect,
                false,
                22154
            ).isSupported
        ) {
            return
        }

        // If PlayerManager points at this view, it is released there first.
        if (PlayerManager.getCurrentPlayer() == this) {
            PlayerManager.releaseCurrent()
        }
        // Full screen is left before the player goes away only when the config asks for it;
        // otherwise the container stays in the content view.
        if (fullScreen && playerConfig.isExitFullScreenOnRelease()) {
            exitFullScreenToPortrait()
        }
        if (player != null) {
            // Progress is recorded before stop, so getCurrentPosition still reflects playback.
            recordProgress(player)
            // The async path calls stop then releaseAsync; the sync path calls stop then reset.
            if (async) {
                val currentTimeMillis = System.currentTimeMillis()
                if (player != null) {
                    player!!.stop()
                }
                if (player != null) {
                    player!!.releaseAsync()
                }
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                if (player != null) {
                    player!!.stop()
                }
                if (player != null) {
                    player!!.reset()
                }
            }
            // setPlayState(0) shows the cover again and ends buffering before listeners hear about
            // state 0.
            setPlayState(0)
            setTargetPlayState(0)
            // The event listener is detached before the player is dropped, so late callbacks from
            // the old player cannot change this view's state.
            if (player != null) {
                player!!.setEventListener(null)
            }
            player = null
            if (audioFocusController != null) {
                audioFocusController!!.abandonFocus()
            }
            backgroundView.keepScreenOn = false
            // resetState must run after recordProgress, because it clears playingVideoBean, whose
            // key the recording needs.
            resetState()
        }
        // Display views are removed even when no player existed. The texture view is released with
        // PlayerConfig.textureReleaseMode and dropped, so the next setupTextureView builds a new
        // one.
        if (textureView != null) {
            textureView!!.releaseSurface(PlayerConfig.textureReleaseMode())
        }
        videoContainer.removeView(textureView)
        textureView = null
        videoContainer.removeView(surfaceView)
        // Whether the orientation listener is switched off on release depends on the config.
        if (playerConfig.releaseOrientationOnClear()) {
            orientationHelper.disable()
        }
        // Speed and replay count go back to their defaults, so the next play starts at speed 1.0.
        replayCount = 0
        videoSpeed = 1.0f
    }

    /**
     * 清除进度
     */
    fun clearProgress() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22203
            ).isSupported
        ) {
            return
        }
        // Uses the key of the video being played. After release, playingVideoBean is null and
        // nothing is cleared.
        val playingVid = playingVideoBean?.progressKey()
        if (playingVid != null) {
            ProgressCache.removeSavedProgress(playingVid)
            ProgressCache
                .updateProgress(playingVid, 0)
        }
    }

    /**
     * null means there is no player; in state 5 the position is reported as 0.
     */
    val currentProgress: Long?
        get() {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22238)
            if (proxy.isSupported) {
                return proxy.result as Long?
            }
            if (player != null) {
                return if (playState != 5) {
                    player!!.getCurrentPosition()
                } else {
                    0
                }
            }
            return null
        }

    private fun recordProgress(player: PlayerController?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    player
                ),
                this,
                changeQuickRedirect,
                false,
                22180
            ).isSupported
        ) {
            return
        }

        if (player != null) {
            // The last position is stored on every call, under an empty key when there is no
            // playing bean.
            val vid = playingVideoBean?.progressKey() ?: ""
            ProgressCache.setLastPosition(vid, player.getCurrentPosition())
            // Saved progress is kept only for videos at least minDurationSeconds long, outside
            // state 5, and past minProgressSeconds. With a minimum progress of 5 seconds, a
            // position of 6000 ms is saved, while 4000 ms removes the entry.
            if (playerConfig.isRecordProgress() && player.getDuration() >= playerConfig.minDurationSeconds() * 1000L
            ) {
                val playingKey = playingVideoBean?.progressKey()
                if (playingVideoBean != null && playState != 5 && playingKey != null) {
                    if (player.getCurrentPosition() > playerConfig.minProgressSeconds() * 1000L) {
                        ProgressCache.saveProgress(
                            playingKey,
                            player.getCurrentPosition()
                        )
                    } else {
                        ProgressCache.removeSavedProgress(
                            playingKey
                        )
                    }
                }
            }
            // updateProgress runs outside state 5 whether or not progress recording is enabled.
            if (playState != 5) {
                val playingKey = playingVideoBean?.progressKey()
                if (playingKey != null) {
                    ProgressCache.updateProgress(
                        playingKey,
                        player.getCurrentPosition()
                    )
                }
            }
        }
    }

    /**
     * Called from onBufferUpdate at the stall limit and from message 104 after 5 seconds of
     * buffering.
     */
    fun notifyBufferingTooLong() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22162
            ).isSupported
        ) {
            return
        }
        if (bufferingTooLongListeners != null) {
            for (bufferingTooLongListener in bufferingTooLongListeners) {
                bufferingTooLongListener.onBufferingTooLong()
            }
        }
    }

    /**
     * Leaves replayCount and videoSpeed to releasePlayer, and touches neither the listeners nor
     * the config.
     */
    private fun resetState() {
        fullScreenLocked = false
        seekWhenPrepared = 0
        bufferCount = 0
        bufferStallCount = 0
        playingVideoBean = null
        renderDuration = 0
    }

    override fun getPlayState(): Int {
        return playState
    }

    override fun getLastPlayState(): Int {
        return lastPlayState
    }

    override fun isPlaying(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22209)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else player != null && isInPlaybackState() && player!!.isPlaying()
    }

    /**
     * useSurfaceView chooses between a fresh SurfaceView and the reused texture view; both end up
     * at index 1 of the container.
     */
    private fun setupDisplay() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22177
            ).isSupported
        ) {
            return
        }

        if (playerConfig.useSurfaceView()) {
            setupSurfaceView()
        } else {
            setupTextureView()
        }
    }

    /**
     * Prefers the URL the player reports. A null or empty one falls back to the bean's path, which
     * may also be null.
     */
    private val currentPlayPath: String?
        get() {
            val proxy =
                PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22140)
            if (proxy.isSupported) {
                return proxy.result as String?
            }
            var path: String? = null
            if (player != null) {
                path = player!!.getPlayUrl()
            }
            if (TextUtils.isEmpty(path)) {
                path = videoBean?.videoPath()
            }
            return path
        }

    override fun getBufferCount(): Int {
        return bufferCount
    }

    /**
     * Returns the bean being played, which is null after release, not the bean last passed to
     * setVideoBean.
     */
    override fun getVideoBean(): VideoBean? {
        return playingVideoBean
    }

    override fun getRenderDuration(): Long {
        return renderDuration
    }

    override fun getCurrentPath(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22192)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            // A null path becomes an empty string, so callers never receive null.
            val path = currentPlayPath
            path ?: ""
        }
    }

    override fun getVolume(): Float {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22222)
            return if (proxy.isSupported) {
                proxy.result as Float
            } else if (player != null) {
                player!!.getVolume()
            } else {
                0.0f
            }
        }

    override fun getMaxVolume(): Float {
            val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22161)
            return if (proxy.isSupported) {
                proxy.result as Float
            } else if (player != null) {
                player!!.getMaxVolume()
            } else {
                0.0f
            }
        }

    override fun getCurrentResolution(): String {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22165)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        val resolution = player?.getResolution()
        return resolution ?: ""
    }

    override fun getSupportResolutions(): SparseArray<String> {
        val proxy =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22155)
        if (proxy.isSupported) {
            return proxy.result as SparseArray<String>
        }
        val resolutions = player?.getTrackNames()
        return resolutions ?: SparseArray()
    }

    /**
     * Changes only the running player. videoSpeed is untouched, so a later initPlayer or replay
     * reapplies the stored value.
     */
    override fun setPlaySpeed(speed: Float) {
        if (PatchProxy.proxy(
                arrayOf(speed),
                this,
                changeQuickRedirect,
                false,
                22231
            ).isSupported
        ) {
            return
        }

        if (player != null) {
            player!!.setSpeed(speed)
        }
    }

    override fun getCurrentVideoSize(): Long? {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22200)
        if (proxy.isSupported) {
            return proxy.result as Long?
        }
        return if (player != null) {
            player!!.getVideoSize()
        } else null
    }

    private fun setupSurfaceView() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22160
            ).isSupported
        ) {
            return
        }

        // Any earlier SurfaceView is removed and a new one is made, so each setupDisplay gives the
        // player a new holder.
        videoContainer.removeView(surfaceView)
        surfaceView = SurfaceView(context)
        val holder = surfaceView?.holder
        holder?.addCallback(object :
            SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(holder, format, width, height),
                        this,
                        changeQuickRedirect,
                        false,
                        22133
                    ).isSupported
                ) {
                    return
                }

                // The holder reaches the player in surfaceChanged, which runs after creation and
                // on size changes. The player is read at callback time, so after release it is
                // null and nothing is passed.
                val localPlayer = player
                localPlayer?.setSurfaceHolder(holder)
            }

            // surfaceCreated and surfaceDestroyed take no action of their own.
            override fun surfaceCreated(holder: SurfaceHolder) {
                val proxy = PatchProxy.proxy(
                    arrayOf<Any>(holder), this, changeQuickRedirect, false,
                    22134
                )
                if (proxy.isSupported) {
                    return
                }
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                val proxy = PatchProxy.proxy(
                    arrayOf<Any>(holder), this, changeQuickRedirect, false,
                    22135
                )
                if (proxy.isSupported) {
                    return
                }
            }
        })
        // RGBA_8888 is requested on the holder before the view is attached.
        holder?.setFormat(PixelFormat.RGBA_8888)
        // Index 1 puts the video above the background and below the cover, which hides it until
        // rendering starts.
        videoContainer.addView(
            surfaceView,
            1,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
        )
    }

    private fun setupTextureView() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22189
            ).isSupported
        ) {
            return
        }

        // Only the first call builds the view; later calls keep the same view and its listener.
        if (textureView == null) {
            textureView = ReusableTextureView(context)
            if (textureView != null) {
                // Whether the texture is reused is a global PlayerConfig setting, not a
                // per-instance one.
                textureView!!.setReuseSurfaceTexture(PlayerConfig.reuseSurfaceTexture())
            }
            textureView?.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(surface, width, height),
                            this,
                            changeQuickRedirect,
                            false,
                            22137
                        ).isSupported
                    ) {
                        return
                    }

                    // The surface passed is the one ReusableTextureView exposes, not one built
                    // from the SurfaceTexture argument. Nothing is passed if either that surface
                    // or the player is null.
                    val surface1 = textureView?.surface
                    if (surface1 != null && player != null) {
                        player!!.setSurface(surface1)
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(surface, width, height),
                            this,
                            changeQuickRedirect,
                            false,
                            22138
                        ).isSupported
                    ) {
                        return
                    }
                }

                // Returning false tells TextureView not to release the SurfaceTexture itself;
                // releasePlayer handles it through releaseSurface.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    val proxy = PatchProxy.proxy(
                        arrayOf<Any>(surface), this, changeQuickRedirect, false,
                        22139
                    )
                    return if (proxy.isSupported) {
                        proxy.result as Boolean
                    } else false
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    val proxy = PatchProxy.proxy(
                        arrayOf<Any>(surface), this, changeQuickRedirect, false,
                        22136
                    )
                    if (proxy.isSupported) {
                        return
                    }
                }
            })
            videoContainer.addView(
                textureView,
                1,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
                )
            )
        }
    }

    fun setMediaController(mediaController: ControllerView) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    mediaController
                ),
                this,
                changeQuickRedirect,
                false,
                22206
            ).isSupported
        ) {
            return
        }

        // A controller that already has a parent is detached and dismissed first, so adding it
        // below cannot fail because it has two parents.
        var parent = mediaController.getControllerView().parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(mediaController.getControllerView())
            mediaController.dismiss()
        }
        // A different controller set earlier is taken out and dismissed. Passing the same
        // controller again only re-adds it.
        if (this.mediaController != null && this.mediaController != mediaController) {
            //移除已有的controller
            parent = this.mediaController!!.getControllerView().parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(this.mediaController!!.getControllerView())
                this.mediaController!!.dismiss()
            }
        }
        val controllerViewParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Added last, so it sits above the layers that exist at this point.
        videoContainer.addView(mediaController.getControllerView(), controllerViewParams)
        this.mediaController = mediaController
        // The controller gets this view as its PlayerControl, so its buttons drive this player.
        this.mediaController!!.setPlayerControl(this)
    }

    fun getMediaController(): ControllerView? {
        return mediaController
    }

    fun setMediaControllerViewVisible(visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(visible),
                this,
                changeQuickRedirect,
                false,
                22232
            ).isSupported
        ) {
            return
        }

        // Uses INVISIBLE rather than GONE, so the controller keeps its space in the layout.
        if (mediaController != null && mediaController!!.getControllerView() != null) {
            mediaController!!.getControllerView().visibility = if (visible) VISIBLE else INVISIBLE
        }
    }

    private fun setPlayState(state: Int) {
        if (PatchProxy.proxy(
                arrayOf(state),
                this,
                changeQuickRedirect,
                false,
                22228
            ).isSupported
        ) {
            return
        }

        // The old state is kept for getLastPlayState before the new one is stored.
        lastPlayState = playState
        playState = state
        when (state) {
            -1 -> {
                setBuffering(false)
            }
            0 -> {
                // State 0 shows the cover again, and states -1, 0 and 5 end buffering.
                coverImageView?.visibility = VISIBLE
                setBuffering(false)
            }
            1 -> {
                // State 1 restarts the slow-prepare timer: any pending message 101 is removed and
                // a new one is posted after prepareTimeout. The player's overlay is added too.
                handler.removeMessages(101)
                handler.sendEmptyMessageDelayed(
                    101,
                    playerConfig.prepareTimeout()
                )
                addPlayerOverlayView()
            }
            5 -> {
                setBuffering(false)
            }
        }
        // Leaving state 1 cancels the slow-prepare timer and re-arms prepareSlowNotified for the
        // next prepare.
        if (state != 1) {
            handler.removeMessages(101)
            prepareSlowNotified = false
        }
        // Only single-instance configs copy the state into PlayerManager. Listeners are called
        // before the reporter.
        if (playerConfig.isSingleInstance()) {
            PlayerManager.setPlayState(state)
        }
        for (playStateListener in playStateListeners) {
            playStateListener.onPlayStateChanged(state)
        }
        if (playerCallback != null) {
            playerCallback!!.reportState(state)
        }
    }

    private fun addPlayerOverlayView() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22194
            ).isSupported
        ) {
            return
        }

        // An overlay already in the container is removed first, so repeated prepares do not stack
        // overlays.
        if (playerOverlayView != null && playerOverlayView!!.parent == videoContainer) {
            videoContainer.removeView(playerOverlayView)
        }
        //添加player渲染的view
        val videoConfigBuilder = playerConfig.videoConfig()
        // The overlay is added only when the video config enables it and the player returns a
        // view; it gets 200-pixel side margins.
        if (videoConfigBuilder != null && videoConfigBuilder.isOverlayEnabled() && player != null) {
            val overlayView = player!!.getOverlayView()
            if (overlayView != null) {
                playerOverlayView = overlayView
                val overlayLayoutParams =
                    RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    )
                overlayLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                overlayLayoutParams.setMargins(200, 0, 200, 0)
                videoContainer.addView(overlayView, overlayLayoutParams)
            }
        }
    }

    private fun setBuffering(isBuffering: Boolean) {
        if (PatchProxy.proxy(
                arrayOf(isBuffering),
                this,
                changeQuickRedirect,
                false,
                22166
            ).isSupported
        ) {
            return
        }
        buffering = isBuffering
        // Each buffering start posts a message 104 for 5000 ms later, and any end removes all
        // pending ones. For example, buffering that lasts 6 seconds triggers the notice at 5
        // seconds, while one that ends at 3 seconds triggers nothing.
        if (isBuffering) {
            handler.sendEmptyMessageDelayed(104, 5000)
        } else {
            handler.removeMessages(104)
        }
    }

    private fun setTargetPlayState(state: Int) {
        targetPlayState = state
    }

    override fun getTargetPlayState(): Int {
        return targetPlayState
    }

    override fun handleMessage(msg: Message): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any>(msg), this, changeQuickRedirect, false, 22210)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        when (msg.what) {
            101 -> {
                // A prepare that has already left state 1 is ignored. Otherwise, prepared
                // listeners receive onPrepareSlow and the flag records it.
                if (playState != 1) {
                    return true
                }
                prepareSlowNotified = true
                for (preparedListener in preparedListeners) {
                    preparedListener.onPrepareSlow()
                }
            }
            // Posted 300 ms after entering full screen. It saves the current window brightness
            // into savedBrightness and then raises brightness to the maximum.
            102 -> {
                val context: Context? = getContext()
                if (context != null) {
                    // ActivityUtils.prepareFullScreen runs even when no activity is found; only
                    // the brightness change needs one.
                    ActivityUtils.prepareFullScreen(context)
                    val activity = getActivity(context)
                    if (activity != null) {
                        val layoutParams = activity.window.attributes
                        savedBrightness =
                            WindowBrightnessHelper.getBrightness(layoutParams)
                        WindowBrightnessHelper.setBrightness(
                            activity.window,
                            WindowBrightnessHelper.MAX_BRIGHTNESS
                        )
                    }
                }
            }
            // Restores the saved brightness and the system UI flags captured in enterFullScreen.
            103 -> {
                val context: Context? = getContext()
                if (context != null) {
                    val activity = getActivity(context)
                    if (activity != null) {
                        WindowBrightnessHelper.setBrightness(
                            activity.window,
                            savedBrightness
                        )
                        activity.window.decorView.systemUiVisibility = systemUiVisibility
                    }
                }
            }
            104 -> {
                // Notifies only if buffering has not ended in the meantime.
                if (buffering) {
                    notifyBufferingTooLong()
                }
            }
        }
        // Every message, including an unknown one, is reported as handled.
        return true
    }

    /**
     * The SurfaceView wins when both views exist.
     */
    fun getVideoDisplayView(): View? {
        return if (surfaceView != null) surfaceView else if (textureView != null) textureView else null
    }

    /**
     * States -1, 0, 1 and 5 count as not playable; with a player present, every other state counts
     * as playable.
     */
    private fun isInPlaybackState(): Boolean {
        return (player != null && playState != -1
                && playState != 0 && playState != 1 && playState != 5)
    }

    override fun onProgress(state: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(state),
                this,
                changeQuickRedirect,
                false,
                22216
            ).isSupported
        ) {
            return
        }

        // Player value 1 maps to play state 3 and value 2 to play state 4; other values are
        // ignored.
        when (state) {
            1 -> setPlayState(3)
            2 -> setPlayState(4)
        }
    }

    override fun onBufferUpdate(state: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(state),
                this,
                changeQuickRedirect,
                false,
                22187
            ).isSupported
        ) {
            return
        }

        // Value 2 starts buffering: video state 3 goes out, bufferCount grows, and the stall
        // counter advances. For example, with countNextStall true, the sixth start calls
        // notifyBufferingTooLong and resets the counter to 0. Value 1 ends buffering and sends
        // video state 4.
        when (state) {
            2 -> {
                setBuffering(true)
                for (videoStateListener in videoStateListeners) {
                    videoStateListener.onVideoStateChanged(3)
                }
                bufferCount++
                if (!countNextStall) {
                    countNextStall = true
                } else {
                    bufferStallCount++
                    if (bufferStallCount >= 6) {
                        notifyBufferingTooLong()
                        bufferStallCount = 0
                    }
                }
            }
            1 -> {
                setBuffering(false)
                for (videoStateListener in videoStateListeners) {
                    videoStateListener.onVideoStateChanged(4)
                }
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(width, height),
                this,
                changeQuickRedirect,
                false,
                22226
            ).isSupported
        ) {
            return
        }

        // Only logs; the size is neither stored nor applied to the layout.
        Log.d("VideoPlayer", "onVideoSizeChanged width = $width height = $height")
    }

    override fun onBuffering(flag: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    flag
                ),
                this,
                changeQuickRedirect,
                false,
                22230
            ).isSupported
        ) {
            return
        }

        // The flag is passed to the seek-result listeners unchanged.
        for (seekResultListener in seekResultListeners) {
            seekResultListener.onSeekResult(flag)
        }
    }

    override fun onCompletion() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22243
            ).isSupported
        ) {
            return
        }

        // A report made in state 4 is dropped; from any other state, the view moves to state 2.
        if (playState == 4) {
            return
        }
        setPlayState(2)
    }

    override fun onSeekComplete(width: Int, height: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(width, height),
                this,
                changeQuickRedirect,
                false,
                22171
            ).isSupported
        ) {
            return
        }

        // renderDuration is set only for the reportStart call, which can read it through the
        // attached player, and then cleared. startTime restarts for the next interval.
        renderDuration = System.currentTimeMillis() - startTime
        if (playerCallback != null) {
            playerCallback!!.reportStart()
        }
        renderDuration = 0
        startTime = System.currentTimeMillis()
        // Hiding the cover reveals the video layer beneath it.
        coverImageView?.visibility = GONE
        for (videoStateListener in videoStateListeners) {
            videoStateListener.onVideoStateChanged(2)
        }
        // A pause requested before rendering is applied now, and a view still in state 2 moves to
        // state 3.
        if (targetPlayState == 4) {
            pause()
        }
        if (playState == 2) {
            setPlayState(3)
        }
    }

    override fun onVolumeChanged(info: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    info
                ),
                this,
                changeQuickRedirect,
                false,
                22144
            ).isSupported
        ) {
            return
        }

        // Each info code is passed to every VideoInfoListener2 unchanged.
        for (videoInfoListener in videoInfoListeners) {
            videoInfoListener.onVideoInfo(info)
        }
    }

    override fun onPause() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22217
            ).isSupported
        ) {
            return
        }

        // Progress for the playing video is cleared and the view moves to state 5, which
        // recordProgress and currentProgress treat as having no position to keep.
        clearProgress()
        setPlayState(5)
        setTargetPlayState(5)
        backgroundView.keepScreenOn = false
    }

    override fun onError(what: Int, extra: Int, description: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    what, extra, description
                ),
                this,
                changeQuickRedirect,
                false,
                22242
            ).isSupported
        ) {
            return
        }

        // Both states go to -1, which also ends buffering. play then neither starts nor prepares
        // until release or retry resets the state.
        setPlayState(-1)
        setTargetPlayState(-1)
        if (playerErrorCallback != null) {
            playerErrorCallback!!.onVolumeChanged(what)
        }
        if (playerCallback != null) {
            playerCallback!!.reportException(what)
        }
    }

    /**
     * Only the listed codes go to the config callbacks. Every code goes to the controlStateListeners.
     */
    override fun onRenderStart(code: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(code),
                this,
                changeQuickRedirect,
                false,
                22240
            ).isSupported
        ) {
            return
        }

        when (code) {
            3, 4, 20, 30, 40, 1000, 1002 -> {
                if (playerErrorCallback != null) {
                    playerErrorCallback!!.onBrightnessChanged(code)
                }
                if (playerCallback != null) {
                    playerCallback!!.onBrightnessChanged(code)
                }
            }
        }
        for (controlStateListener in controlStateListeners) {
            controlStateListener.onControlStateChanged(code)
        }
    }

    fun isAutoRotateEnabled(): Boolean {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22183)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else playerConfig.isSensorRotateEnabled() && !playerConfig.isRotateLocked()
    }

    override fun isLocked(): Boolean = fullScreenLocked

    override fun isFullScreen(): Boolean = fullScreen

    /**
     * This view has no small floating window mode.
     */
    override fun isTinyWindow(): Boolean = false

    override fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun getOrientation(): Int {
        return orientation
    }

    /**
     * 进入全屏播放
     */
    override fun enterFullScreen() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22150
            ).isSupported
        ) {
            return
        }
        // Full screen cannot start without an activity, and a second call while already in full
        // screen does nothing.
        val activity = getActivity(context) ?: return
        if (fullScreen) {
            return
        }
        fullScreen = true
        // The placeholder takes the container's index and layout params, so exitFullScreen can put
        // the container back in the same slot.
        val videoIndex = indexOfChild(videoContainer)
        val layoutParams = videoContainer.layoutParams
        addView(placeholderSpace, videoIndex, layoutParams)
        removeView(videoContainer)
        // The container moves into the activity's content view, where it fills the screen on a
        // black background.
        val androidContent =
            activity.findViewById<View>(android.R.id.content) as ViewGroup
        val width = LayoutParams.MATCH_PARENT
        val height = LayoutParams.MATCH_PARENT
        androidContent.addView(videoContainer, LayoutParams(width, height))
        videoContainer.setBackgroundColor(Color.BLACK)
        // System UI flags are captured before message 102 runs ActivityUtils.prepareFullScreen, so
        // message 103 can restore them.
        systemUiVisibility = activity.window.decorView.systemUiVisibility
        // The brightness change waits 300 ms after the move.
        handler.sendEmptyMessageDelayed(
            102,
            300L
        )
        for (fullScreenListener in fullScreenListeners) {
            fullScreenListener.onFullScreenChanged(1)
        }
    }

    /**
     * 切换竖屏并退出全屏播放
     */
    fun exitFullScreenToPortrait() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22184
            ).isSupported
        ) {
            return
        }
        // Without an activity, nothing happens at all, not even the full-screen exit.
        val activity = getActivity(context)
        if (activity != null) {
            if (!fullScreen) {
                return
            }
            // The activity is forced to portrait before the container is moved back.
            activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            setOrientation(Configuration.ORIENTATION_PORTRAIT)
            exitFullScreen()
        }
    }

    /**
     * 退出全屏播放
     */
    override fun exitFullScreen() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22219
            ).isSupported
        ) {
            return
        }
        if (!fullScreen) {
            return
        }
        val activity = getActivity(context) ?: return
        // A pending brightness raise is cancelled first so it cannot run after exit, and then the
        // restore is queued.
        handler.removeMessages(102)
        handler.sendEmptyMessage(103)
        // The orientation listener is turned off here only when sensor rotation is disabled in the
        // config.
        if (!playerConfig.isSensorRotateEnabled()) {
            orientationHelper.disable()
        }
        val androidContentView =
            activity.findViewById<View>(android.R.id.content) as ViewGroup
        // The container is removed from the content view, and from any other parent it has, so the
        // addView below cannot fail.
        androidContentView.removeView(videoContainer)
        val parent = videoContainer.parent
        if (parent is ViewGroup) {
            parent.removeView(videoContainer)
        }
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // The container goes back at the placeholder's index with full-size params, not the params
        // it had on entry.
        val videoIndex = indexOfChild(placeholderSpace)
        addView(videoContainer, videoIndex, layoutParams)
        removeView(placeholderSpace)
        // Focus returns to this view after the container is back in place.
        requestFocus()
        videoContainer.setBackgroundColor(Color.TRANSPARENT)
        fullScreen = false
        for (fullScreenListener in fullScreenListeners) {
            fullScreenListener.onFullScreenChanged(2)
        }
    }

    fun setVideoScale(scaleType: Int, aspectRatio: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any>(scaleType, aspectRatio),
                this,
                changeQuickRedirect,
                false,
                22235
            ).isSupported
        ) {
            return
        }
        // Stores the mode and ratio. The new sizes take effect when VideoContainer measures again,
        // which the cover's requestLayout triggers.
        this.scaleType = scaleType
        this.aspectRatio = aspectRatio
        coverImageView?.requestLayout()
    }

    fun getScaleType(): Int {
        return scaleType
    }

    override fun setScaleX(scaleX: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    scaleX
                ),
                this,
                changeQuickRedirect,
                false,
                22208
            ).isSupported
        ) {
            return
        }

        // Non-finite values are ignored, and a valid value also rescales the video layers through
        // updateScale.
        if (isValidScale(scaleX)) {
            super.setScaleX(scaleX)
            updateScale()
        }
    }

    override fun setScaleY(scaleY: Float) {
        if (PatchProxy.proxy(
                arrayOf(scaleY),
                this,
                changeQuickRedirect,
                false,
                22153
            ).isSupported
        ) {
            return
        }

        if (isValidScale(scaleY)) {
            super.setScaleY(scaleY)
            updateScale()
        }
    }

    private fun isValidScale(scaledSize: Float): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(scaledSize), this, changeQuickRedirect, false, 22157
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else !java.lang.Float.isNaN(scaledSize) && scaledSize != Float.POSITIVE_INFINITY && scaledSize != Float.NEGATIVE_INFINITY
    }

    fun setBackgroundScaleType(scaleType: Int) {
        // Type 3 makes the background follow the video width, type 2 its height; any other type
        // keeps it full size.
        backgroundScaleType = scaleType
    }

    private fun updateScale() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22233
            ).isSupported
        ) {
            return
        }

        // Starts from this view's size times its own scale, then fits the aspect ratio. Mode 1
        // shrinks the side that overflows, mode 2 sets the height from the width, and mode 3 sets
        // the width from the height. For example, 1080 by 1920 with ratio 1.778 in mode 1 gives
        // 1080 by 607.
        var realWidth = (width * scaleX).toInt()
        var realHeight = (height * scaleY).toInt()
        if (aspectRatio > 0) {
            when (scaleType) {
                1 -> {
                    val floatWidth = realWidth.toFloat()
                    val floatHeight = realHeight.toFloat()
                    if (floatWidth / aspectRatio > floatHeight) {
                        realWidth = (floatHeight * aspectRatio).toInt()
                    } else if (floatHeight * aspectRatio > floatWidth) {
                        realHeight = (floatWidth / aspectRatio).toInt()
                    }
                }
                2 -> {
                    realHeight = (realWidth.toFloat() / aspectRatio).toInt()
                }
                3 -> {
                    realWidth = (realHeight.toFloat() * aspectRatio).toInt()
                }
            }
        }
        // The child scale is divided by this view's own scale, because the children are drawn
        // through it. For example, realWidth 1080, measured width 540 and scaleX 2 give a child
        // scaleX of 1.
        if (measuredVideoWidth != 0 && measuredVideoHeight != 0 && scaleX != 0.0f && scaleY != 0.0f) {
            val videoScaleX = (realWidth.toFloat() / measuredVideoWidth / scaleX)
            val videoScaleY = (realHeight
                .toFloat() / measuredVideoHeight / scaleY)
            val views = arrayOf<View?>(textureView, surfaceView, coverImageView)
            for (view in views) {
                if (view != null) {
                    view.scaleX = videoScaleX
                    view.scaleY = videoScaleY
                }
            }
            // The background follows only one axis, chosen by backgroundScaleType, and keeps a
            // scale of 1.0 on the other.
            backgroundView.scaleX =
                if (backgroundScaleType == 3) videoScaleX else 1.0f
            backgroundView.scaleY =
                if (backgroundScaleType == 2) videoScaleY else 1.0f
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    l
                ),
                this,
                changeQuickRedirect,
                false,
                22168
            ).isSupported
        ) {
            return
        }

        // Clicks go to the cover image, not to this view. While the cover is GONE, as it is after
        // rendering starts, the listener receives no clicks.
        coverImageView?.setOnClickListener(l)
    }

    open fun addListener(listener: PlayStateListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    listener
                ),
                this,
                changeQuickRedirect,
                false,
                22185
            ).isSupported
        ) {
            return
        }

        // Duplicates are not filtered, so a listener added twice is called twice.
        playStateListeners.add(listener)
    }

    open fun addListener(listener: FullScreenListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    listener
                ),
                this,
                changeQuickRedirect,
                false,
                22170
            ).isSupported
        ) {
            return
        }

        fullScreenListeners.add(listener)
    }

    open fun addListener(listener: VideoStateListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    listener
                ),
                this,
                changeQuickRedirect,
                false,
                22195
            ).isSupported
        ) {
            return
        }

        videoStateListeners.add(listener)
    }

    open fun addListener(listener: SeekResultListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    listener
                ),
                this,
                changeQuickRedirect,
                false,
                22244
            ).isSupported
        ) {
            return
        }

        seekResultListeners.add(listener)
    }

    open fun addListener(listener: MuteListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    listener
                ),
                this,
                changeQuickRedirect,
                false,
                22234
            ).isSupported
        ) {
            return
        }

        muteListeners.add(listener)
    }

    /**
     * Only mute listeners have a remove method; the other kinds can only be cleared all together.
     */
    open fun removeListener(listener: MuteListener) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    listener
                ),
                this,
                changeQuickRedirect,
                false,
                22158
            ).isSupported
        ) {
            return
        }

        muteListeners.remove(listener)
    }

    fun clearListeners() {
        if (PatchProxy.proxy(
                arrayOfNulls(0),
                this,
                changeQuickRedirect,
                false,
                22220
            ).isSupported
        ) {
            return
        }

        // Clears nine lists; extraListeners and bufferingTooLongListeners keep their entries.
        playStateListeners.clear()
        fullScreenListeners.clear()
        videoStateListeners.clear()
        seekResultListeners.clear()
        preparedListeners.clear()
        controlStateListeners.clear()
        muteListeners.clear()
        videoInfoListeners.clear()
        prepareReplayListeners.clear()
    }

    fun getActivity(context: Context): Activity? {
        val proxy = PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 22172)
        if (proxy.isSupported) {
            return proxy.result as Activity?
        }
        // The activity set through setActivity takes priority; otherwise ActivityUtils looks one
        // up from the given context.
        if (activity != null) return activity
        return ActivityUtils.findActivity(context)
    }

    override fun getCurrentFrame(): Bitmap? {
        val proxy = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22193)
        if (proxy.isSupported) {
            return proxy.result as Bitmap?
        }
        // Only a texture view can give a frame; with a SurfaceView or no view at all, this returns
        // null.
        return if (textureView != null) {
            textureView!!.bitmap
        } else null
    }

    override fun getVideoThumbInfoList(): List<VideoConfigBuilder?>? {
        val proxy =
            PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22239)
        if (proxy.isSupported) {
            return proxy.result as List<VideoConfigBuilder?>?
        }
        return if (player != null) {
            player!!.getVideoConfigs()
        } else null
    }

    /**
     * Takes no action.
     */
    override fun onStart() {}

    /**
     * An inner class, so onMeasure can read the outer view's scale settings and size its video,
     * cover, background and controller children.
     */
    inner class VideoContainer @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(
        context,
        attrs, defStyleAttr
    ) {
        public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var measureSpecWidth = widthMeasureSpec
            var measureSpecHeight = heightMeasureSpec
            if (PatchProxy.proxy(
                    arrayOf(widthMeasureSpec, heightMeasureSpec),
                    this,
                    changeQuickRedirect,
                    false,
                    22132
                ).isSupported
            ) {
                return
            }

            val widthMode = MeasureSpec.getMode(measureSpecWidth)
            var limitedWidth = MeasureSpec.getSize(measureSpecWidth)
            val heightMode = MeasureSpec.getMode(measureSpecHeight)
            var limitedHeight = MeasureSpec.getSize(measureSpecHeight)
            var scaleType = this@VideoPlayerView.scaleType
            // In full screen, fullScreenScaleType replaces the normal scale type.
            scaleType = if (fullScreen) fullScreenScaleType else scaleType
            if (aspectRatio <= 0) { //未设置aspectRatio，使用原始的宽高进行计算
                super.onMeasure(measureSpecWidth, measureSpecHeight)
            } else {
                val aspectRatio = aspectRatio
                // Mode 1 fits the video inside the bounds. If exactly one side is exact, the other
                // side comes from the ratio; with both or neither exact, the overflowing side
                // shrinks. For example, an exact width of 1080 with a non-exact height and ratio
                // 1.778 gives a height of 607.
                when (scaleType) {
                    1 -> {
                        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                            limitedHeight = (limitedWidth.toFloat() / aspectRatio).toInt()
                        } else if (heightMode == MeasureSpec.EXACTLY && widthMode !=
                            MeasureSpec.EXACTLY
                        ) {
                            limitedWidth = (limitedHeight.toFloat() * aspectRatio).toInt()
                        } else {
                            val floatWidth = limitedWidth.toFloat()
                            val floatHeight = limitedHeight.toFloat()
                            if (floatWidth / aspectRatio > floatHeight) {
                                limitedWidth = (floatHeight * aspectRatio).toInt()
                            } else if (floatHeight * aspectRatio > floatWidth) {
                                limitedHeight = (floatWidth / aspectRatio).toInt()
                            }
                        }
                    }
                    // Mode 2 with an exact width takes the height from the width. For example, a
                    // width of 1080 with ratio 1.778 gives a height of 607, even if the allowed
                    // height is smaller.
                    2 ->
                        if (widthMode != MeasureSpec.EXACTLY) { // 宽度未固定时按较短的一边适配
                            if (limitedHeight * aspectRatio < limitedWidth) {
                                limitedWidth = (limitedHeight.toFloat() * aspectRatio).toInt()
                            } else {
                                limitedHeight = (limitedWidth.toFloat() / aspectRatio).toInt()
                            }
                        } else {
                            limitedHeight = (limitedWidth.toFloat() / aspectRatio).toInt()
                        }
                    // Mode 3 takes the width from the height, unless the height is not exact and
                    // the height derived from the width is smaller; in that case the height
                    // shrinks instead. For example, an exact height of 600 with ratio 1.778 gives
                    // a width of 1066.
                    3 ->
                        if (heightMode != MeasureSpec.EXACTLY && limitedWidth.toFloat() / aspectRatio < limitedHeight) {
                            limitedHeight = (limitedWidth.toFloat() / aspectRatio).toInt()
                        } else {
                            limitedWidth = (limitedHeight.toFloat() * aspectRatio).toInt()
                        }
                    else -> {
                    }
                }
                // When both sides are exact, the container keeps the size it was given: the
                // controller fills it, and only the background follows the computed size,
                // according to backgroundScaleType.
                if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
                    for (v in arrayOf(
                        mediaController?.getControllerView()
                    )) {
                        if (v != null) {
                            v.layoutParams.width = LayoutParams.MATCH_PARENT
                            v.layoutParams.height = LayoutParams.MATCH_PARENT
                        }
                    }
                    backgroundView.layoutParams.width =
                        if (backgroundScaleType == 3) limitedWidth else LayoutParams.MATCH_PARENT
                    backgroundView.layoutParams.height =
                        if (backgroundScaleType == 2) limitedHeight else LayoutParams.MATCH_PARENT
                } else {
                    // Otherwise, the non-exact specs are narrowed to the computed size so the
                    // container wraps the video, and the background and controller take that size
                    // too.
                    if (heightMode != MeasureSpec.EXACTLY) {
                        measureSpecHeight = MeasureSpec.makeMeasureSpec(limitedHeight, heightMode)
                    }
                    if (widthMode != MeasureSpec.EXACTLY) {
                        measureSpecWidth = MeasureSpec.makeMeasureSpec(limitedWidth, widthMode)
                    }
                    for (v in arrayOf(
                        backgroundView, mediaController?.getControllerView()
                    )) {
                        if (v != null) {
                            v.layoutParams.width = limitedWidth
                            v.layoutParams.height = limitedHeight
                        }
                    }
                }
                Log.i(TAG, "$limitedWidth $limitedHeight")
                // The video views and cover always get the computed size, and that size is stored
                // for updateScale before the normal FrameLayout measure runs with the possibly
                // narrowed specs.
                for (v in arrayOf<View?>(textureView, surfaceView, coverImageView)) {
                    if (v != null) {
                        v.layoutParams.width = limitedWidth
                        v.layoutParams.height = limitedHeight
                    }
                }
                setMeasuredVideoWidth(limitedWidth)
                setMeasuredVideoHeight(limitedHeight)
                super.onMeasure(measureSpecWidth, measureSpecHeight)
            }
        }
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this file.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG = VideoPlayerView::class.java.simpleName
    }
}
