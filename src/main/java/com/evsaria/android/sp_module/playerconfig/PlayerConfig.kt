package com.evsaria.android.sp_module.playerconfig

import com.evsaria.android.sp_module.playerconfig.control.DisplayListener
import com.evsaria.android.sp_module.playerconfig.control.VideoEventReporter
import com.evsaria.android.sp_module.video.i_player.PlayerController
import com.evsaria.android.sp_module.video.i_player.PlayerSource
import com.evsaria.android.sp_module.video.i_player.PlayerState

import java.util.concurrent.ThreadPoolExecutor

/**
 * Player settings. Instances are made only through Builder; build() copies the builder's config
 * and resolves unset values against the companion defaults.
 */
class PlayerConfig {

    private var enableGesture = false //开启手势
    private var enableProgress = false
    private var enableVolume = false
    private var enableBrightness = false

    private var enableDoubleTap = false
    /**
     * Swipe and auto-rotate are on by default; the other gesture flags start off.
     */
    private var enableSwipe = true
    private var enableLongPress = false
    private var enableAutoRotate = true //是否自动旋转横竖屏

    val hiddenLayerIds = mutableListOf<Int>() //要隐藏的Layer

    private var showTitle = false
    private var showControl = false //是否显示控制栏
    val controlHideDelay = 1000L //播放控制区域渐隐耗时
    private var showLoading = true


    private var enableLock = false
    /**
     * -1 marks "not set"; the orientation getter then uses defaultOrientation. _speedType works
     * the same way.
     */
    private var _orientation = -1
    private var _speedType = -1
    /**
     * Null means "not set"; resolution, danmuEnabled, autoPlay and muted then fall back to their
     * companion defaults.
     */
    private var _resolution: Int? = null
    private var _danmuEnabled: Boolean? = null

    private var _playerProvider: PlayerState? = null
    private var _playerFactory: PlayerSource? = null

    private var _displayListener: DisplayListener? = null
    private var _autoPlay: Boolean? = null
    private var _muted: Boolean? = null
    private var resolutionLevel = 0

    companion object {
        private var defaultPlayerProvider: PlayerState? = null
        private var defaultPlayerFactory: PlayerSource? = null
        private var defaultAutoPlay = false
        private var defaultOrientation = 0
        private var defaultSpeedType = 0
        private var defaultDisplayListener: DisplayListener? = null
        private var defaultEnableSeek = true
        private var defaultEnableBrightness = false
        private var defaultMuted = false
        private var defaultExecutor: ThreadPoolExecutor? = null
        private var defaultDanmuEnabled = false
        private var defaultResolution = 0

        fun getDefaultPlayerProvider(): PlayerState? {
            return defaultPlayerProvider
        }

        fun isDefaultEnableSeek(): Boolean {
            return defaultEnableSeek
        }

        fun isDefaultEnableBrightness(): Boolean {
            return defaultEnableBrightness
        }

        fun getDefaultExecutor(): ThreadPoolExecutor? {
            return defaultExecutor
        }
    }

    val isGestureEnabled: Boolean
        get() = enableGesture

    fun setEnableProgress(enable: Boolean) {
        enableProgress = enable
    }

    val isEnableProgress: Boolean
        get() = enableProgress
    val isEnableVolume: Boolean
        get() = enableVolume
    val isEnableBrightness: Boolean
        get() = enableBrightness
    val isEnableSwipe: Boolean
        get() = enableSwipe
    val isEnableLongPress: Boolean
        get() = enableLongPress
    val isEnableAutoRotate: Boolean
        get() = enableAutoRotate
    val isEnableLock: Boolean
        get() = enableLock

    /**
     * Declared nullable but never null, because a missing value is replaced by defaultAutoPlay.
     */
    val autoPlay: Boolean?
        get() = _autoPlay ?: defaultAutoPlay
    val muted: Boolean?
        get() = _muted ?: defaultMuted
    var isKeepScreenOn = false //保持亮屏
    var playerEventHandler: PlayerController? = null
        private set
    val isShowTitle: Boolean
        get() = showTitle
    val isShowControl: Boolean
        get() = showControl
    val isShowLoading: Boolean
        get() = showLoading
    /**
     * Uses defaultPlayerProvider only when none is set here; the result is null when both are
     * null.
     */
    val playerProvider: PlayerState?
        get() = if (_playerProvider == null && defaultPlayerProvider != null) {
            defaultPlayerProvider
        } else _playerProvider
    val playerFactory: PlayerSource?
        get() = if (_playerFactory == null && defaultPlayerFactory != null) {
            defaultPlayerFactory
        } else _playerFactory
    var videoEventReporter: VideoEventReporter? = null
    val displayListener: DisplayListener?
        get() = if (_displayListener == null && defaultDisplayListener != null) {
            defaultDisplayListener
        } else _displayListener
    /**
     * Example: _orientation -1 with defaultOrientation 0 gives 0. Any other value is returned as
     * it is.
     */
    val orientation: Int
        get() = if (_orientation == -1) defaultOrientation else _orientation
    val speedType: Int
        get() = if (_speedType == -1) defaultSpeedType else _speedType
    val danmuEnabled: Boolean?
        get() = _danmuEnabled ?: defaultDanmuEnabled
    val resolution: Int?
        get() = _resolution ?: defaultResolution

    // Settings VideoPlayerView reads. The Builder sets none of them, so each config carries these
    // values: one player at a time, audio focus taken, a TextureView display, the slow-prepare
    // message after prepareTimeout ms, and progress kept when enableProgress() was called.
    private val singleInstance = true
    private val skipAudioFocus = false
    private val audioFocus = true
    private val cachedProgress = true
    private val mainThreadPlayer = false
    private val hardwareDecode = false
    private val asyncRelease = false
    private val exitFullScreenOnRelease = true
    private val clearOrientationOnRelease = true
    private val surfaceView = false
    private val preciseCache: Int? = null
    private val slowPrepareTimeoutMs = 5000L
    private val minRecordDurationSeconds = 0
    private val minRecordProgressSeconds = 3

    fun eventReporter(): VideoEventReporter? = videoEventReporter

    fun stateCallback(): DisplayListener? = displayListener

    fun isSingleInstance(): Boolean = singleInstance

    fun ignoreAudioFocus(): Boolean = skipAudioFocus

    fun audioFocusEnabled(): Boolean = audioFocus

    fun useCachedProgress(): Boolean = cachedProgress

    fun isSensorRotateEnabled(): Boolean = enableAutoRotate

    fun isRotateLocked(): Boolean = enableLock

    fun useMainThreadPlayer(): Boolean = mainThreadPlayer

    fun customPlayer(): PlayerController? = playerEventHandler

    fun videoConfig(): PlayerState? = playerProvider

    fun isHardwareDecode(): Boolean = hardwareDecode

    fun engineOptions(): Map<Int, Int> = emptyMap()

    fun preciseCacheType(): Int? = preciseCache

    fun prepareTimeout(): Long = slowPrepareTimeoutMs

    fun isAsyncRelease(): Boolean = asyncRelease

    fun isExitFullScreenOnRelease(): Boolean = exitFullScreenOnRelease

    fun releaseOrientationOnClear(): Boolean = clearOrientationOnRelease

    fun isRecordProgress(): Boolean = enableProgress

    fun minDurationSeconds(): Int = minRecordDurationSeconds

    fun minProgressSeconds(): Int = minRecordProgressSeconds

    fun useSurfaceView(): Boolean = surfaceView

    class Builder {

        private val config: PlayerConfig

        constructor() {
            config = PlayerConfig()
        }

        fun enableProgress(): PlayerConfig.Builder {
            config.enableProgress = true
            return this
        }

        fun keepScreenOn(): PlayerConfig.Builder {
            config.isKeepScreenOn = true
            return this
        }

        fun setVideoEventReporter(videoEventReporter: VideoEventReporter): PlayerConfig.Builder {
            config.videoEventReporter = videoEventReporter
            return this
        }

        /**
         * Each call returns a new copy, so later builder calls don't change a config that was
         * already built.
         */
        fun build(): PlayerConfig {
            return PlayerConfig(config)
        }
    }

    private constructor() {}

    /**
     * Copies through the resolving getters, so the built config holds the defaults current at
     * build time. Later changes to the companion defaults don't reach it.
     */
    private constructor(config: PlayerConfig) {
        this.enableGesture = config.isGestureEnabled
        this.enableProgress = config.isEnableProgress
        this.enableVolume = config.isEnableVolume
        this.enableDoubleTap = config.enableDoubleTap
        this.enableSwipe = config.enableSwipe
        this.enableLongPress = config.enableLongPress
        this.playerEventHandler = config.playerEventHandler
        this.isKeepScreenOn = config.isKeepScreenOn
        this._autoPlay = config.autoPlay
        this.enableAutoRotate = config.enableAutoRotate
        this._muted = config.muted
        this._orientation = config.orientation
        this._speedType = config.speedType
        this.showTitle = config.showTitle
        this.showControl = config.showControl
        this._playerFactory = config.playerFactory
        this._playerProvider = config.playerProvider
        this.videoEventReporter = config.videoEventReporter
        this._displayListener = config.displayListener
        this.resolutionLevel = config.resolutionLevel
        this.showLoading = config.showLoading
        this.enableBrightness = config.enableBrightness
        this._danmuEnabled = config.danmuEnabled
        // Copies the ids into this config's own list; the two lists are not shared afterwards.
        this.hiddenLayerIds.addAll(config.hiddenLayerIds)
        this.enableLock = config.enableLock
    }
}
