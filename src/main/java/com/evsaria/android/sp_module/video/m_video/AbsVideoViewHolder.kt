/*
 * Base holder that binds a video model to a CommonVideoView and drives playback around it. bind
 * builds the controller layer and registers the holder with it in four roles, then builds and
 * applies a PlayerConfig, initialises the player and subscribes to the view's callbacks. From
 * there the callbacks steer shared state: video state 1 rebuilds the VideoBean from the model,
 * play state 3 starts the SyncScheduler fed by getTimeMillis, and a self-reposting handler message
 * reports progress. Background taps and single taps both go through togglePlayback, which chooses
 * retry, start, controller handling or replay from the play state.
 */
package com.evsaria.android.sp_module.video.m_video

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.sp_module.playerconfig.PlayerConfig
import com.evsaria.android.sp_module.playerconfig.control.ControllerView
import com.evsaria.android.sp_module.docker.AudioDependency
import com.evsaria.android.sp_module.docker.PlayerDependency
import com.evsaria.android.sp_module.docker.VideoReplayable
import com.evsaria.android.sp_module.docker.ViewDependency
import com.evsaria.android.sp_module.playerconfig.layer.LayerHostView
import com.evsaria.android.sp_module.player.listener.FullScreenListener
import com.evsaria.android.sp_module.player.listener.SeekResultListener
import com.evsaria.android.sp_module.player.listener.PlayStateListener
import com.evsaria.android.sp_module.player.listener.VideoStateListener
import com.evsaria.android.sp_module.playerconfig.device.SyncScheduler
import com.evsaria.android.sp_module.shortplay.R
import com.evsaria.android.sp_module.shortplay.ShortPlayServiceImpl
import com.evsaria.android.sp_module.video.gesture.ChainedGestureListener
import com.evsaria.android.sp_module.video.i_player.VideoBean
import com.evsaria.android.sp_module.video.m_video.videoview.CommonVideoView
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.sp_module.video.ttvideoplayer.util.VideoUrlUtils

/**
 * 视频播放基类 ViewHolder
 *
 * 该类封装了视频播放的核心功能，包括播放器初始化、状态管理、生命周期回调等。
 * 通过模板方法模式，子类可以灵活定制视频播放的具体行为。
 */
abstract class AbsVideoViewHolder(
    /**
     * 视频播放视图
     */
    var videoView: CommonVideoView
) :
    WeakHandler.IHandler,
    ViewDependency,
    AudioDependency,
    PlayerDependency,
    VideoReplayable,
    SyncScheduler.TickSource,
    FullScreenListener,
    VideoStateListener,
    PlayStateListener,
    SeekResultListener {

    // ==================== 核心字段 ====================

    /**
     * 当前视频数据模型
     */
    var videoModel: com.evsaria.android.base.model.VideoModel? = null

    /**
     * 播放器配置构建器
     */
    protected lateinit var playerConfig: PlayerConfig.Builder

    /**
     * 视频控制器层
     */
    private var mediaController: LayerHostView? = null

    /**
     * 播放开始标志
     */
    private var playbackStarted = false

    /**
     * 播放完成标志
     */
    private var isCompleted = false

    /**
     * 保存的背景，用于背景模式切换时恢复
     */
    private var savedBackground: Drawable? = null

    /**
     * 日志标签
     */
    private val logTag = "AbsVideoViewHolder"

    /**
     * 同步调度器
     */
    private val syncScheduler = SyncScheduler(this)

    /**
     * 消息处理器
     */
    val handler = WeakHandler(Looper.getMainLooper(), this)

    /**
     * 进度报告消息ID
     */
    private val progressMessageId = 0x01

    /**
     * 进度报告间隔时间
     */
    private val progressIntervalMillis = 120 * 1000L

    // ==================== 抽象方法 ====================

    /**
     * 创建媒体控制器
     *
     * 子类必须实现此方法，返回具体的媒体控制器实例
     *
     * @return 媒体控制器实例
     */
    abstract fun createMediaController(): LayerHostView?

    // ==================== 生命周期方法 ====================

    /**
     * 绑定视频数据
     *
     * 将视频数据模型与视图绑定，并初始化播放器
     *
     * @param model 视频数据模型
     */
    open fun bind(model: com.evsaria.android.base.model.VideoModel?) {
        // 1. 保存视频模型
        this.videoModel = model

        // 2. 创建媒体控制器
        mediaController = createMediaController()

        // 3. 注册播放器回调
        registerPlayerCallbacks()
        // Called after callbacks are registered but before any player config exists, so an
        // override cannot rely on playerConfig or an initialised player yet.
        onVideoPrepared()

        // 4. 创建并应用播放器配置
        playerConfig = createPlayerConfig()
        // The builder is handed to the hook before build(), so any change a subclass makes here is
        // part of the config set on the view below.
        applyPlayerConfig(playerConfig)

        // 5. 绑定视频视图
        videoView.setPlayerConfig(playerConfig.build())
        // setPlayerConfig runs first so initPlayer sees the built config.
        videoView.initPlayer()
        mediaController?.let {
            // The controller must be a ControllerView, otherwise this cast throws; a null
            // controller simply leaves the view without one.
            videoView.setMediaController(it as ControllerView)
        }
        // These listeners are added only after initPlayer, so state changes from earlier in bind
        // are not delivered to this holder.
        registerVideoListeners()

        // 6. 根据播放状态启动同步调度器
        if (videoView.getPlayState() == 3) {
            // Mirrors what onPlayStateChanged does on entering state 3, for a view that is already
            // in that state when bound; playbackStarted is not set here.
            syncScheduler.start()
        }
    }

    /**
     * 注册视频监听器
     */
    fun registerVideoListeners() {
        // The holder subscribes in four roles; each cast picks the addListener overload for that
        // listener type.
        videoView.addListener(this as PlayStateListener)
        videoView.addListener(this as FullScreenListener)
        videoView.addListener(this as VideoStateListener)
        videoView.addListener(this as SeekResultListener)
    }

    /**
     * 更新视频尺寸
     *
     * 设置视频的尺寸参数，包括视频尺寸和背景尺寸
     *
     * @param videoSize 视频尺寸参数
     */
    open fun updateVideoSize(videoSize: VideoLayoutParams) {
        // With no model the sizes and backgrounds are left alone and only the click listener below
        // is installed.
        videoModel?.let { model ->
            val sizes = intArrayOf(videoSize.getVideoWidth(), videoSize.getVideoHeight())
            val backgroundSize = intArrayOf(videoSize.getBackgroundWidth(), videoSize.getBackgroundHeight())
            // The cover view must be a SimpleDraweeView or this cast throws.
            val coverView = videoView.coverImageView as SimpleDraweeView
            PlaceholderColors.setPlaceholder(coverView, model.getUri())

            // 更新视频封面图尺寸
            videoView.setCoverSize(model, sizes)

            // 同时设置背景图尺寸
            if (videoView.backgroundView.background == null && isVerticalVideo()) {
                // Runs only when no background exists yet, so a background set earlier, for
                // example by onFullScreenChanged, is kept; with the defaults a vertical video with
                // a background already set matches no branch.
                videoView.backgroundView.setBackgroundColor(videoView.context.resources.getColor(PlaceholderColors.getPlaceholderColor(model.getUri())))
                val url = ImageModel.getUrlFromImageModel(model.coverImage, !TextUtils.isEmpty(model.coverImage?.uri))
                videoView.setBackgroundImage(url, model, backgroundSize)
            } else if (!isVerticalVideo() && !shouldShowCover()) {
                // Landscape with no cover wanted: both the colour and any drawable are cleared.
                // With the default shouldShowCover() of false, every landscape model ends up here.
                videoView.backgroundView.setBackgroundColor(Color.TRANSPARENT)
                videoView.backgroundView.setBackgroundDrawable(null)
            } else if (shouldShowCover()) {
                // Only reached when a cover is wanted and the first branch did not apply.
                videoView.backgroundView.setBackgroundColor(Color.BLACK)
            }
        }

        // 设置背景点击事件
        videoView.backgroundView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // A tap on the background behaves like a single tap on the video.
                togglePlayback()
            }
        })
    }

    /**
     * 判断是否为竖向视频
     *
     * @return true表示竖向视频，false表示横向视频
     */
    open fun isVerticalVideo(): Boolean {
        // A model counts as vertical only when strictly taller than wide: 720x1280 gives true,
        // 1280x720 or 720x720 gives false. Without a model the default is vertical.
        return videoModel?.let { model ->
            model.getHeight() > model.getWidth()
        } ?: true
    }

    /**
     * 注册播放器回调
     *
     * 将当前Holder注册到各个媒体控制器中，用于接收播放状态变化
     */
    open fun registerPlayerCallbacks() {
        // Each call is null-safe, so with no controller nothing is registered.
        mediaController?.dispatchBeginEvent(this as ViewDependency)
        mediaController?.dispatchControllerEvent(this as PlayerDependency)
        mediaController?.dispatchEndEvent(this as AudioDependency)
        mediaController?.dispatchDependency(this as VideoReplayable)
    }

    /**
     * 标记播放完成
     *
     * 当视频播放结束时调用，更新完成状态
     */
    open fun markCompleted() {
        isCompleted = true
    }

    /**
     * 处理消息
     *
     * @param msg 消息对象
     */
    override fun handleMsg(msg: Message?) {
        // Only the progress message is handled; other what values, such as the gesture's 1001,
        // fall through.
        when (msg?.what) {
            progressMessageId -> {
                // Reports, then reposts itself 120000 ms later, so the loop runs every two minutes
                // until play state 0 or 5 removes the pending message.
                reportProgress()
                handler.sendEmptyMessageDelayed(progressMessageId, progressIntervalMillis)
            }
        }
    }

    /**
     * 报告进度
     *
     * 上报视频播放进度，由子类实现具体的上报逻辑
     */
    open fun reportProgress() {
        // The base reads the position and duration but sends nothing; overrides supply the
        // reporting.
        val currentPosition = videoView.getCurrentPosition()
        val duration = videoView.getDuration()
    }

    // ==================== 私有方法 ====================

    /**
     * 设置视频Bean
     *
     * 将视频模型数据转换为VideoBean，用于播放器内核
     */
    fun setupVideoBean() {
        // Without a model no bean is set, so the player keeps whatever bean it had.
        videoModel?.let { model ->
            // 1. 缓存视频到本地
            cacheVideo(model)

            // 2. 获取视频URL和过期时间
            val videoUrl = model.getUrlList()?.takeIf { !it.isEmpty() && it.size > 0 }?.get(0)?.url
            // The expiry is the first URL's expires offset added to the current time in seconds,
            // e.g. 600 + 1000 = 1600. It is -1 only when the list is null or empty.
            val expireTime = model.getUrlList()?.takeIf { !it.isEmpty() && it.size > 0 }?.get(0)?.let { it.expires + System.currentTimeMillis() / 1000 } ?: -1L

            // 3. 获取视频信息
            val videoId = model.getUri()
            val width = model.getWidth()
            val height = model.getHeight()
            val codecType = model.getCodecType()
            val definitionLevel = VideoUtils2.getDefinitionLevel(model)

            // 4. 创建视频播放配置Bean
            val videoBean = VideoBean().apply {
                this.videoId = videoId
                this.videoWidth = width
                this.videoHeight = height

                // 5. 设置播放URL（仅在视频ID为空时使用）
                if (TextUtils.isEmpty(this.videoId) && videoUrl != null) {
                    // A direct URL is used only when the model has no id; step 6 below may still
                    // overwrite playUrl.
                    this.playUrl = videoUrl
                    this.isMuted = false
                }

                // 6. 设置播放配置
                if (!TextUtils.isEmpty(videoUrl) && expireTime != -1L) {
                    // Since isMuted is set to !checkUrl(videoUrl), the two branches that pass this
                    // check unmute, while the else branch below mutes.
                    if (VideoUrlUtils.checkUrl(videoUrl ?: "")) {
                        // When loop is enabled, the URL is applied only if the model has no feed
                        // model and the config asks for mute; otherwise playUrl is left as step 5
                        // set it.
                        if (ShortPlayServiceImpl.depends?.videoConfig?.isLoopEnabled() == true) {
                            if (TextUtils.isEmpty(model.getFeedVideoModel()) &&
                                ShortPlayServiceImpl.depends?.videoConfig?.isMuted() == true) {
                                this.playUrl = videoUrl
                                this.expireTime = expireTime
                                this.isMuted = !VideoUrlUtils.checkUrl(videoUrl ?: "")
                            }
                        } else {
                            this.playUrl = videoUrl
                            this.expireTime = expireTime
                            this.isMuted = !VideoUrlUtils.checkUrl(videoUrl ?: "")
                        }
                    } else {
                        this.playUrl = videoUrl
                        this.expireTime = expireTime
                        this.isMuted = !VideoUrlUtils.checkUrl(videoUrl ?: "")
                    }
                }

                // 7. 设置解码模式和渲染模式
                this.decodeMode = codecType
                this.renderMode = definitionLevel
                // The base shouldShowOrderedTip() always returns true, so the value comes from the
                // config quality, or 0 if the config chain is null.
                this.retryCount = if (shouldShowOrderedTip()) ShortPlayServiceImpl.depends?.videoConfig?.getQuality() ?: 0 else 0

                // 8. 设置播放API版本
                this.apiVersion = if (model.getPlayApiVersion() == 0) 0 else if (model.getPlayApiVersion() == 2) 2 else 0

                // 9. 设置feed视频模型
                if (ShortPlayServiceImpl.depends.videoConfig.isLoopEnabled()) {
                    if (!TextUtils.isEmpty(model.feedVideoModel)) {
                        this.feedVideoModel = model.getFeedVideoModel()
                    }
                }
                // Long videos are tagged "longvideo"; all others get an empty tag.
                this.tag = if (model.isLongVideo()) "longvideo" else ""
                // isAutoReplayEnabled() is final and returns false, so the bean's auto-play is
                // always off.
                this.isAutoPlay = isAutoReplayEnabled()
            }

            // 10. 设置到播放器
            videoView.setVideoBean(videoBean)
        }
    }

    /**
     * 判断是否应该显示定序提示
     *
     * @return true表示显示定序提示，false表示不显示
     */
    open fun shouldShowOrderedTip(): Boolean {
        val startTime = System.currentTimeMillis()
        val result = true
        // Logs the elapsed time and the result; the base result is fixed at true, so only an
        // override changes retryCount in setupVideoBean.
        Logger.d(logTag, "shouldShowOrderedTip cost time = " + (System.currentTimeMillis() - startTime) + " ret = " + result)
        return result
    }

    /**
     * 创建播放器配置构建器
     *
     * 创建基础的播放器配置，包括事件上报器和进度显示设置
     *
     * @return 播放器配置构建器
     */
    private fun createPlayerConfig(): PlayerConfig.Builder {
        val builder = PlayerConfig.Builder()

        // Without a model the builder stays bare: no event reporter and no progress display.
        videoModel?.let { model ->
            // 设置视频事件上报器
            builder.setVideoEventReporter(VideoPlayStatsReporter())

            // 根据视频方向决定是否启用进度显示
            if (model.getHeight() > model.getWidth()) {
                // Progress is enabled only for strictly taller-than-wide videos, the same test as
                // isVerticalVideo, but a null model here gives no progress.
                builder.enableProgress()
            }
        }

        return builder
    }

    /**
     * 切换播放/暂停状态
     *
     * 根据当前播放状态，执行播放或暂停操作
     */
    open fun togglePlayback() {
        when (videoView.getPlayState()) {
            -1 -> {
                // State -1 retries directly, with no network check.
                videoView.retry()
            }
            0 -> {
                if (checkNetworkAvailable()) {
                    // retryPlayback checks the network again before starting.
                    retryPlayback()
                }
            }
            3, 4 -> {
                // 交给控制器层处理
                mediaController?.controllerLayer?.onLayerAttached()
            }
            5 -> {
                // 播放完成，重播
                if (checkNetworkAvailable()) {
                    // Uses replayVideo's default arguments from the interface.
                    replayVideo()
                }
            }
            else -> {}
        }
    }

    /**
     * 播放状态变化回调
     *
     * 处理播放器状态变化，根据不同状态执行相应操作
     *
     * @param state 新的播放状态
     */
    override fun onPlayStateChanged(state: Int) {
        when (state) {
            -1 -> {
                // playbackStarted is cleared only here; states 0 and 5 leave it set.
                playbackStarted = false
            }
            0 -> {
                // States 0 and 5 end the progress loop; state 4 only stops the scheduler, so
                // progress messages keep running while in it.
                handler.removeMessages(progressMessageId)
                syncScheduler.stop()
            }
            3 -> {
                syncScheduler.start()
                playbackStarted = true
                // The scheduler is started before onPlayStarted, so the hook already sees it
                // running.
                onPlayStarted()
            }
            4 -> {
                syncScheduler.stop()
            }
            5 -> {
                handler.removeMessages(progressMessageId)
                syncScheduler.stop()
                // Completion is recorded after the progress loop and scheduler are stopped.
                markCompleted()
            }
        }
    }

    /**
     * 背景模式变化回调
     *
     * 处理背景模式变化时的背景切换
     *
     * @param mode 新的背景模式
     */
    override fun onFullScreenChanged(mode: Int) {
        when (mode) {
            1 -> {
                // 保存当前背景
                savedBackground = videoView?.backgroundView?.background
                // 设置黑色背景
                videoView?.backgroundView?.setBackgroundColor(Color.BLACK)
            }
            2 -> {
                // 恢复之前保存的背景
                videoView?.backgroundView?.setBackground(null)
                videoView.backgroundView.setBackground(savedBackground)
                // The saved reference is dropped, so a repeated mode 2 restores a null background.
                savedBackground = null
            }
        }
    }

    /**
     * 准备状态变化回调
     *
     * 处理播放准备状态变化
     *
     * @param state 新的准备状态
     */
    override fun onVideoStateChanged(state: Int) {
        when (state) {
            1 -> {
                // The old player is reset before the new bean and mute state are applied; the
                // reverse order could let the reset discard them.
                videoView.resetPlayer()
                setupVideoBean()
                // shouldMute() defaults to true, so base holders start muted.
                videoView.setMute(shouldMute())
            }
            2 -> {
                if (videoModel?.getFormatType() == 1) {
                    // Only models with format type 1 start the progress loop, with an immediate
                    // first report followed by one every two minutes.
                    handler.sendEmptyMessage(progressMessageId)
                }
            }
        }
    }

    /**
     * 是否应该静音
     *
     * @return true表示静音，false表示不静音
     */
    open fun shouldMute(): Boolean {
        return true
    }

    /**
     * 是否应该显示封面
     *
     * @return true表示显示封面，false表示不显示封面
     */
    open fun shouldShowCover(): Boolean {
        return false
    }

    /**
     * 获取时间锚点
     *
     * @return 当前播放时间（毫秒）
     */
    override fun getTimeMillis(): Long {
        // Feeds the SyncScheduler, built with this holder as its tick source, with the player's
        // current position.
        return videoView.getCurrentPosition()
    }

    /**
     * 检查网络可用性
     *
     * 检查网络是否可用，如果不可用则显示相应提示
     *
     * @return true表示网络可用，false表示网络不可用
     */
    open fun checkNetworkAvailable(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(videoView.getContext())) {
            // On failure a page showing the network-unavailable string is opened before returning
            // false, so each failed check opens it again.
            ShortPlayServiceImpl.depends.uiConfig.openPage(videoView.getContext(), videoView.getContext().getString(R.string.sp_error_network_unavailable))
            return false
        }
        return true
    }

    /**
     * 预加载视频
     *
     * @param videoModel 视频数据模型
     */
    open fun preloadVideo(videoModel: com.evsaria.android.base.model.VideoModel) {
        Logger.d(logTag, "preloadVideo default.")
        // Preloads at the definition level chosen for this model; cacheVideo below uses the
        // options variant of the same preloader.
        VideoPreloader.preloadVideo(videoModel, VideoUtils2.getDefinitionLevel(videoModel))
    }

    /**
     * 缓存视频
     *
     * 将视频缓存到本地，子类可以重写此方法
     *
     * @param videoModel 视频数据模型
     */
    open fun cacheVideo(videoModel: com.evsaria.android.base.model.VideoModel) {
        // Called first in setupVideoBean, so each video-state-1 callback triggers it for the
        // current model.
        VideoPreloader.preloadVideoWithOptions(videoModel, VideoUtils2.getDefinitionLevel(videoModel))
    }

    /**
     * 开始播放
     *
     * 网络可用时开始播放
     */
    fun retryPlayback() {
        if (checkNetworkAvailable()) {
            // Called from togglePlayback after a check already passed, so the network is checked
            // twice on that path.
            videoView.startPlay()
        }
    }

    /**
     * 恢复播放
     *
     * 视频尺寸有效，且已预加载或网络可用时开始播放
     */
    open fun resumePlayback() {
        // Short-circuit order matters: a preloaded video starts without a network check, so no
        // error page opens; an invalid size skips both checks.
        if (VideoUtils2.hasValidSize(videoModel) && (isPreloadedVideo(videoModel) || checkNetworkAvailable())) {
            videoView.startPlay()
        }
    }

    /**
     * 判断是否为预加载视频
     *
     * @param model 视频数据模型
     * @return true表示是预加载视频，false表示不是
     */
    private fun isPreloadedVideo(model: VideoModel?): Boolean {
        val url = model?.urlList?.takeIf { !it.isEmpty() && it.size > 0 }?.get(0)?.url
        // A model counts as preloaded when its first URL contains "cache/preload"; a null or empty
        // list gives false.
        return url?.contains("cache/preload") == true
    }

    // ==================== 默认实现方法 ====================

    /**
     * 播放开始回调
     */
    fun onPlayStarted() {
        // 默认空实现
    }

    /**
     * 起播位置seek结果回调
     *
     * 子类可以重写此方法来处理起播位置seek完成时的逻辑
     *
     * @param success true表示seek成功，false表示失败
     */
    override fun onSeekResult(success: Boolean) {
        // 默认空实现
    }

    /**
     * 视频准备完成回调
     *
     * 子类可以重写此方法来处理视频准备完成时的逻辑
     */
    open fun onVideoPrepared() {
        // 默认空实现
    }

    /**
     * 重播视频
     *
     * 在延迟后重播视频
     *
     * @param delayMs 延迟时间（毫秒）
     */
    override fun replayVideo(delayMs: Long, cover: Boolean) {
        // Zero or negative delays replay at once, without checking the play state.
        if (delayMs <= 0L) {
            videoView.replay()
        } else {
            handler.postDelayed({
                if (videoView.getPlayState() == 5) {
                    // The state is checked again when the delay ends, so a video that left state 5
                    // meanwhile is not replayed.
                    videoView.replay()
                }
            }, delayMs)
        }
    }

    /**
     * 检查播放器是否准备就绪
     *
     * @return true表示准备就绪，false表示未准备就绪
     */
    /**
     * Told whether the item is ready to play; the base holder keeps no such state.
     */
    open fun setReady(ready: Boolean) {
    }

    /**
     * Reads readiness from the view; setReady above does not affect it.
     */
    open fun isPlayerReady(): Boolean {
        return videoView.isReady()
    }

    /**
     * 检查播放是否完成
     *
     * @return true表示播放完成，false表示未完成
     */
    open fun isPlaybackCompleted(): Boolean {
        // Reads the view's live state rather than the isCompleted flag set by markCompleted.
        return videoView.getPlayState() == 5
    }

    /**
     * 检查是否处于播放状态
     *
     * @return true表示处于播放状态，false表示不处于播放状态
     */
    open fun isInPlaybackState(): Boolean {
        val playState = videoView.getPlayState()
        // States 1 to 4 count as playing; -1, 0 and 5 do not.
        return playState == 1 ||
               playState == 2 ||
               playState == 3 ||
               playState == 4
    }

    /**
     * 获取当前视频的模型
     *
     * @return 当前视频模型
     */
    fun getCurrentPlayingVideoModel(): VideoModel? {
        return videoModel
    }

    /**
     * 检查播放是否已开始
     *
     * @return true表示播放已开始，false表示未开始
     */
    open fun isPlaybackStarted(): Boolean {
        // Stays true after completion until state -1 arrives, since only that state clears it.
        return playbackStarted
    }

    /**
     * 停止当前播放
     *
     * 停止当前正在播放的视频
     */
    open fun stopCurrentPlayback() {
        // The progress loop and scheduler are not stopped here; they stop only when
        // onPlayStateChanged later reports 0 or 5.
        videoView.stopPlay()
    }

    // ==================== 配置方法 ====================

    /**
     * 是否启用自动重播
     */
    private val enableAutoReplay by lazy { false }

    /**
     * 自动重播时长
     */
    private val autoReplayDuration by lazy { 15 }

    /**
     * 是否启用自动重播
     *
     * @return true表示启用自动重播，false表示不启用
     */
    fun isAutoReplayEnabled(): Boolean {
        // Ignores enableAutoReplay and is not open, so every holder reports false.
        return false
    }

    /**
     * 应用播放器配置
     *
     * 子类可以重写此方法来定制播放器配置
     *
     * @param playerConfig 播放器配置构建器
     */
    open fun applyPlayerConfig(playerConfig: PlayerConfig.Builder) {
        // 默认空实现，子类可以重写
    }

    /**
     * 手势监听器
     *
     * 处理双击、长按等手势事件
     */
    private var gestureListener = object: ChainedGestureListener() {
        override fun onLongPress(event: MotionEvent) {
            super.onLongPress(event)
            // A long press queues message 1001 100 ms later; any following event passed to
            // handleEvent removes it before it runs.
            handler.sendEmptyMessageDelayed(1001, 100)
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            // The default false leaves double taps unconsumed.
            return shouldHandleDoubleTap()
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            // Single taps toggle playback like background taps and are always consumed.
            togglePlayback()
            return true
        }

        override fun handleEvent(event: MotionEvent) {
            super.handleEvent(event)
            handler.removeMessages(1001)
        }
    }

    /**
     * 判断是否应该处理双击事件
     *
     * @return true表示处理双击，false表示不处理
     */
    open fun shouldHandleDoubleTap(): Boolean {
        // Overrides return true to consume double taps in the gesture listener.
        return false
    }

    companion object
}
