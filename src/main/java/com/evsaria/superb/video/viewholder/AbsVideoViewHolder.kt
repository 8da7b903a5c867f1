/*
 * Drives one feed video through its player view: bind stores the cell and model, builds the media
 * controller and player config, registers this object as a listener on both the controller and the
 * video view, and attaches the stats reporter. Play state changes from the view arrive in
 * onPlayStateChanged, which starts or stops the progress reporter, cancels the progress message
 * loop, chooses between replaying and marking completion, and then forwards the state to
 * VideoEventBridge. When the player enters stage 1, prepareVideoBean turns the VideoModel into a
 * VideoBean, choosing between a direct URL, a video id and a feed video model. Taps, long presses
 * and controller buttons become play, pause, replay and VideoFeedCallback events, with a
 * main-looper WeakHandler carrying delayed work. videoView is lateinit, so it must be set before
 * bind or any playback call, and subclasses supply the controller, callback, full screen listener
 * and docker context.
 */
package com.evsaria.superb.video.viewholder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.common.utility.Lists
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.business_utils.applog.AppLogEvent
import com.evsaria.android.constants.SettingKeyValues
import com.evsaria.android.i_freeflow.IFreeFlowService
import com.evsaria.android.i_photoeditorui.EditorState
import com.evsaria.android.i_photoeditorui.PhotoEditorListener
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.i_video.ForwardingGestureListener
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.AbsFeedCell
import com.evsaria.android.mi.feed.repo.bean.cell.ItemFeedCell
import com.evsaria.android.mi.usercenter.model.UserInfo
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.supvideoview.callback.BeginEvent
import com.evsaria.android.supvideoview.callback.ControllerEvent
import com.evsaria.android.supvideoview.callback.DependencyProvider
import com.evsaria.android.supvideoview.callback.EndEvent
import com.evsaria.android.supvideoview.config.PlayerConfigBuilder
import com.evsaria.android.supvideoview.helper.VideoPlayerHelper
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.listener.CompletionListener
import com.evsaria.android.supvideoview.listener.PlayStateListener
import com.evsaria.android.supvideoview.listener.ProgressListener
import com.evsaria.android.supvideoview.listener.ProgressListener2
import com.evsaria.android.supvideoview.widget.ControllerLayerView
import com.evsaria.android.uikit.animation.InterpolatorHelper
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.HttpUtil
import com.evsaria.android.utils.log.Logger
import com.evsaria.superb.video.fullscreen.FullScreenListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.PlayerConfigSource
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoEventBridge
import com.evsaria.superb.video.VideoSize
import com.evsaria.superb.video.controllerlayer.VideoControllerLayer
import com.evsaria.superb.video.controllerlayer.gesture.GestureLayer
import com.evsaria.superb.video.editor.VideoEditorHelper
import com.evsaria.superb.video.helper.VideoEventReporter
import com.evsaria.superb.video.helper.VideoPreloadHelper
import com.evsaria.superb.video.videoview.CommonVideoView
import com.evsaria.superb.video.viewholder.part.VideoPartHolder

/**
 * Base class for video view holders.
 * Handles video playback lifecycle, controller events, progress reporting and
 * stats helper integration while delegating rendering to [CommonVideoView].
 */
abstract class AbsVideoViewHolder(videoView: CommonVideoView?) :
    WeakHandler.IHandler,
    BeginEvent,
    EndEvent,
    ControllerEvent,
    DependencyProvider,
    VideoPlayerHelper.Callback,
    ProgressListener,
    CompletionListener,
    PlayStateListener,
    ProgressListener2,
    GestureLayer.GestureClickCallback,
    VideoPartHolder {

    // A holder made without a view (null) gets it later through setVideoView.
    @get:JvmName("getCommonVideoView")
    @set:JvmName("setCommonVideoView")
    lateinit var videoView: CommonVideoView

    /**
     * With a null argument videoView stays uninitialized, and any read before setVideoView throws
     * UninitializedPropertyAccessException.
     */
    init {
        if (videoView != null) this.videoView = videoView
    }

    private val tag = "AbsVideoViewHolder"

    /**
     * Created once by initStatsHelper and reused on later binds; each bind only refreshes its
     * listener, cell, ids and model.
     */
    var statsHelper: VideoEventReporter? = null
        private set
    private var videoListener: VideoFeedCallback? = null
    /**
     * Assigned in bind, so reading it before the first bind throws.
     */
    protected lateinit var playerConfig: PlayerConfigBuilder

    var feedCell: AbsFeedCell? = null
        private set
    @get:JvmName("getBoundVideoModel")
    @set:JvmName("setBoundVideoModel")
    var videoModel: VideoModel? = null

    var mediaController: VideoLayerView? = null
        private set

    /**
     * Started when the play state reaches 3 (or when bind finds the view already in state 3) and
     * stopped on states 0, 4 and 5 and in reset.
     */
    private val progressReporter = VideoPlayerHelper(this)
    /**
     * Runs handleMsg on the main thread; it carries progressMessage, the long-press message 1001
     * and the delayed replay runnables.
     */
    val handler = WeakHandler(Looper.getMainLooper(), this)
    private val progressMessage = 0x1
    /**
     * 2 * 60 * 1000 = 120000 ms, the gap between two reportProgress calls once the loop in
     * handleMsg is running.
     */
    private val progressInterval = 2 * 60 * 1000L
    /**
     * Set only by markCompleted and cleared only by reset, so it stays true through replays until
     * the holder is reset.
     */
    var completed: Boolean = false
        private set
    /**
     * Set by onPauseClick; cleared on play states -1 and 3 and by reset. Read through isFinished.
     */
    private var finished: Boolean = false
    /**
     * Holds the background view's drawable while in full screen so that screen mode 2 can put it
     * back; null otherwise.
     */
    private var savedBackground: Drawable? = null

    /**
     * Read from the settings service on first access and cached for the holder's lifetime, so
     * later setting changes are not seen; the default is used when no service instance exists.
     */
    val enableAutoReplay: Boolean by lazy {
        SettingService.getInstance()?.getValue(
            SettingKeyValues.KEY_BDS_ENABLE_VIDEO_AUTO_REPLAY,
            SettingKeyValues.DEF_ENABLE_VIDEO_AUTO_REPLAY,
            SettingKeyValues.KEY_BDS_VIDEO_SETTINGS
        ) ?: SettingKeyValues.DEF_ENABLE_VIDEO_AUTO_REPLAY
    }

    /**
     * Same lazy, cached lookup as enableAutoReplay, falling back to the default duration when the
     * service is missing.
     */
    val autoReplayDuration: Int by lazy {
        SettingService.getInstance()?.getValue(
            SettingKeyValues.KEY_BDS_VIDEO_AUTO_REPLAY_DURATION,
            SettingKeyValues.DEF_VIDEO_AUTO_REPLAY_DURATION,
            SettingKeyValues.KEY_BDS_VIDEO_SETTINGS
        ) ?: SettingKeyValues.DEF_VIDEO_AUTO_REPLAY_DURATION
    }

    /**
     * Maps raw gestures to playback actions: single tap toggles playback, double tap pauses or
     * resumes, and long press runs through the handler so it can be cancelled.
     */
    val gestureListener: ForwardingGestureListener = object : ForwardingGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            togglePlayback()
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            // Returning false reports the double tap as unhandled when the gesture layer has
            // double click turned off.
            return if (isDoubleTapEnabled()) {
                onDoubleClick(e)
                true
            } else {
                false
            }
        }

        override fun onLongPress(e: MotionEvent?) {
            // The long-press start is delayed 100 ms through message 1001; if UP or CANCEL arrives
            // first, dispatchTouchEvent removes the message and onLongPressStart never runs.
            super.onLongPress(e)
            // 1001 is the long press message, handled in handleMsg
            handler.sendEmptyMessageDelayed(1001, 100)
        }

        override fun dispatchTouchEvent(e: MotionEvent) {
            super.dispatchTouchEvent(e)
            // Runs on every release or cancel, so stopLongPress is called even when no long press
            // is active.
            if (e.actionMasked != MotionEvent.ACTION_UP && e.actionMasked != MotionEvent.ACTION_CANCEL) return
            handler.removeMessages(1001)
            onLongPressEnd()
        }
    }

    /**
     * Order matters: the controller must exist before registerListeners adds callbacks to it and
     * before setMediaController, and the config is built and offered to onPlayerConfigChanged
     * before it is frozen by build() and handed to the view.
     */
    open fun bind(cell: AbsFeedCell?, model: VideoModel?) {
        feedCell = cell
        videoModel = model
        mediaController = createMediaController()
        registerListeners()
        initViews()
        playerConfig = createPlayerConfig()
        onPlayerConfigChanged(playerConfig)
        videoView.setPlayerConfig(playerConfig.build())
        videoView.resetState()
        mediaController?.let { videoView.setMediaController(it) }
        bindVideoViewListeners()
        // Runs after the cell, model and view are configured, so the reporter captures the values
        // just bound.
        initStatsHelper()

        // 3: playing
        if (videoView.getPlayState() == 3) {
            progressReporter.start()
        }
    }

    fun bindVideoViewListeners() {
        videoView.addListener(this as PlayStateListener)
        videoView.addListener(this as ProgressListener)
        videoView.addListener(this as CompletionListener)
        videoView.addListener(this as ProgressListener2)
    }

    open fun shouldMuteByDefault(): Boolean = VideoConfig.getInstance().isDefaultMute()

    /**
     * A new VideoFeedCallback is created on every call, while the reporter is created only the
     * first time and then re-pointed at the new callback and cell.
     */
    open fun initStatsHelper() {
        videoListener = createVideoListener()
        if (statsHelper == null) {
            statsHelper = VideoEventReporter(videoListener, feedCell)
        }
        statsHelper?.setEventListener(videoListener)
        statsHelper?.setFeedCell(feedCell)
        statsHelper?.let {
            it.setCellId(feedCell?.cellId?.toString())
            it.setRequestId(feedCell?.requestId.toString())
            // Fallback duration is the model's duration truncated to Int, or 0 without a model;
            // state 2 later replaces it with the view's own duration.
            it.setFallbackDuration(videoModel?.duration?.toInt() ?: 0)
            it.setVideoModel(videoModel)
        }
        statsHelper?.attachPlayer(videoView)
    }

    open fun initViews() {}

    /**
     * Three background cases: a portrait video with no background yet gets a colour derived from
     * its uri plus a blurred cover; a portrait video that already has one keeps it unless
     * shouldUseSolidBackground, which paints black; a landscape video without a solid background
     * is cleared. For example a 1080x1920 model on an empty view takes the first branch, and
     * 1920x1080 takes the last.
     */
    open fun onVideoSizeChanged(videoSize: VideoSize) {
        videoModel?.let {
            val coverSize = intArrayOf(videoSize.videoWidth, videoSize.videoHeight)
            val backgroundSize = intArrayOf(videoSize.backgroundWidth, videoSize.backgroundHeight)
            // The hard cast throws ClassCastException if the cover view is not a SimpleDraweeView.
            ImageViewUtils.bindCover(videoView.getCoverImageView() as SimpleDraweeView, it.uri)
            videoView.updateVideoSize(it, coverSize)
            if (videoView.getBackgroundView().background == null && isPortrait()) {
                videoView.getBackgroundView().setBackgroundColor(videoView.getContext().resources.getColor(ImageViewUtils.getBackgroundColorRes(it.uri)))
                videoView.setBlurBackground(ImageModel.getUrlFromImageModel(it.coverImage, !TextUtils.isEmpty(it.coverImage?.uri)), it, backgroundSize)
            } else if (isPortrait() || shouldUseSolidBackground()) {
                if (shouldUseSolidBackground()) {
                    videoView.getBackgroundView().setBackgroundColor(Color.BLACK)
                }
            } else {
                videoView.getBackgroundView().setBackgroundColor(Color.TRANSPARENT)
                videoView.getBackgroundView().setBackgroundDrawable(null)
            }
        }
        // `as GestureLayer?` lets null through but throws if the gesture layer is of another type.
        val controllerLayer = mediaController?.iGestureLayer as GestureLayer?
        controllerLayer?.setClickCallback(this)
        // Taps on the background outside the gesture layer also toggle playback.
        videoView.getBackgroundView().setOnClickListener { togglePlayback() }
    }

    /**
     * Switches between pause and resume on the view directly and calls onFeedStart in both
     * directions.
     */
    override fun onDoubleClick(e: MotionEvent?) {
        if (videoView.isPlaying()) {
            videoView.pause()
        } else {
            videoView.resume()
        }
        videoListener?.onFeedStart()
    }

    override fun onSingleClick() {
        togglePlayback()
    }

    override fun onLongPressStart() {
        val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
        controllerLayer?.startLongPress()
    }

    override fun onLongPressEnd() {
        val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
        controllerLayer?.stopLongPress()
    }

    /**
     * In inline mode the bottom bar is hidden once rendering starts; full screen leaves it as is.
     */
    override fun onRenderStart() {
        if (!videoView.isFullScreen()) {
            val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
            controllerLayer?.setBottomBarVisible(false)
        }
    }

    /**
     * While buffering inline the bottom bar is hidden, and the loading indicator is shown in both
     * modes; onBufferEnd reverses both.
     */
    override fun onBufferStart() {
        if (!videoView.isFullScreen()) {
            val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
            controllerLayer?.setBottomBarVisible(false)
        }
        val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
        controllerLayer?.setLoadingVisible(true)
    }

    override fun onBufferEnd() {
        if (!videoView.isFullScreen()) {
            val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
            controllerLayer?.setBottomBarVisible(true)
        }
        val controllerLayer = mediaController?.iVideoControllerLayer as VideoControllerLayer?
        controllerLayer?.setLoadingVisible(false)
    }

    override fun onIndexChanged(position: Int) {
        videoListener?.onCellIndexChanged(feedCell, position)
    }

    override fun onControllerShow() {
        videoListener?.onCellShow(feedCell)
    }

    override fun onSeekStart(isLightlySlide: Boolean) {
        statsHelper?.setSeekType(if (isLightlySlide) "lightly_slide" else "gesture")
    }

    override fun onButtonClick(btnPos: Int) {
        videoListener?.onCellStateChanged(feedCell, btnPos)
    }

    /**
     * Only a strictly taller video counts as portrait, so a square video is treated as landscape;
     * with no model it defaults to portrait.
     */
    open fun isPortrait(): Boolean {
        val video = videoModel
        return if (video != null) video.height > video.width else true
    }

    /**
     * The `as?` cast yields null for another layer type, which reads as disabled.
     */
    open fun isDoubleTapEnabled(): Boolean {
        return (mediaController?.iGestureLayer as? GestureLayer)?.doubleClickEnabled ?: false
    }

    /**
     * Called by bind right after createMediaController; does nothing when the controller is null.
     */
    open fun registerListeners() {
        mediaController?.addCallback(this as BeginEvent)
        mediaController?.addCallback(this as ControllerEvent)
        mediaController?.addCallback(this as EndEvent)
        mediaController?.addCallback(this as DependencyProvider)
    }

    open fun markCompleted() {
        completed = true
    }

    /**
     * progressMessage re-posts itself after every report, so once started the loop runs every
     * 120000 ms until states 0 or 5 remove it.
     */
    override fun handleMsg(msg: Message?) {
        val what = msg?.what
        if (what != null && what == progressMessage) {
            reportProgress()
            handler.sendEmptyMessageDelayed(progressMessage, progressInterval)
        } else if (what != null && what == 1001) {
            onLongPressStart()
        }
    }

    open fun reportProgress() {
        // Percent with two decimals, rounded down: position 12345 of 100000 gives 12.345 * 100 =
        // 1234.5, truncated to 1234, divided back to 12.34. With duration 0 the division yields
        // NaN (0) or Infinity (Int.MAX_VALUE) before the final scaling.
        val progress = (videoView.getCurrentPosition().toFloat() / videoView.getDuration() * 100 * 100).toInt() / 100.toFloat()
        videoListener?.onCellProgress(feedCell, progress)
    }

    /**
     * Called only for player stage 1, after the data source is reset; stops any running preload of
     * the same model first.
     */
    private fun prepareVideoBean() {
        videoModel?.let { video ->
            updateCacheForVideo(video)
            var expires: Long = -1
            var url: String? = null
            if (!Lists.isEmpty(video.urlList) && video.urlList.size > 0) {
                url = video.urlList[0].url
                // The entry's expires is relative seconds; adding the current epoch second gives
                // an absolute time, e.g. clock T and expires 3600 give T + 3600. It stays -1 only
                // when the list is empty, and then url is null too.
                expires = System.currentTimeMillis() / 1000 + video.urlList[0].expires
            }

            val bean = VideoBean()
            bean.setVideoId(video.uri)
            bean.setWidth(video.width)
            bean.setHeight(video.height)
            // The first URL becomes the source here only when the model has no uri to serve as
            // video id.
            if (TextUtils.isEmpty(bean.getVideoId()) && url != null) {
                bean.setUrl(url)
                bean.setLocalUrl(false)
            }

            // An http URL is used when model play is off, or when it is on but the model has no
            // feedVideoModel and URL fallback is enabled; a non-http URL is always used; an http
            // URL with model play on and a feedVideoModel present is not set here.
            if (!TextUtils.isEmpty(url) && expires != -1L) {
                if (HttpUtil.isHttpUrl(url) &&
                    (!VideoConfig.getInstance().isVideoModelPlayEnabled() ||
                        (VideoConfig.getInstance().isVideoModelPlayEnabled() &&
                            TextUtils.isEmpty(video.feedVideoModel) &&
                            VideoConfig.getInstance().urlFallbackEnabled))
                ) {
                    bean.setUrl(url)
                    bean.setExpireTime(expires)
                    bean.setLocalUrl(!HttpUtil.isHttpUrl(url))
                } else if (!HttpUtil.isHttpUrl(url)) {
                    bean.setUrl(url)
                    bean.setExpireTime(expires)
                    bean.setLocalUrl(!HttpUtil.isHttpUrl(url))
                }
            }

            bean.setCodecType(video.codecType)
            // formatType 1 marks DASH; DASH takes the preferred definition from the docker
            // context, other formats take the level derived from the model.
            bean.setDash(video.formatType == 1)
            if (bean.isDash()) {
                bean.setResolution(VideoDataUtils.getPreferredDefinition(getDockerContext()))
            } else {
                bean.setResolution(VideoDataUtils.getDefinitionLevel(video))
            }
            // The threshold is 0 whenever free flow is active, so no traffic tip is configured
            // then.
            val flowTrafficTip = if (shouldShowOrderedTip()) VideoConfig.getInstance().getFlowTipThreshold() else 0
            bean.setFlowTipThreshold(flowTrafficTip)
            val apiVersion = video.playApiVersion
            // Only version 2 passes through; every other value, 1 included, becomes 0.
            bean.setApiVersion(if (apiVersion != 0 && apiVersion == 2) 2 else 0)
            // DASH beans always receive feedVideoModel, possibly null; other formats only when
            // model play is on and the string is non-empty.
            if (!bean.isDash()) {
                if (VideoConfig.getInstance().isVideoModelPlayEnabled() && !video.feedVideoModel.isNullOrEmpty()) {
                    bean.setFeedVideoModel(video.feedVideoModel)
                }
            } else {
                bean.setFeedVideoModel(video.feedVideoModel)
            }
            bean.setVideoTag(if (video.isLongVideo) "longvideo" else "")
            bean.setAd(isAdCell())
            videoView.setVideoBean(bean)
        }
    }

    /**
     * True when the free-flow service is missing or reports no free flow; the elapsed lookup time
     * is logged each call.
     */
    open fun shouldShowOrderedTip(): Boolean {
        val start = System.currentTimeMillis()
        val freeFlowService = freeFlowService
        val ret = freeFlowService == null || !freeFlowService.isFreeFlow()
        Logger.d(tag, "shouldShowOrderedTip cost time = " + (System.currentTimeMillis() - start) + " ret = " + ret)
        return ret
    }

    /**
     * Clears both flags and stops the reporter; the view and any pending handler messages are left
     * alone.
     */
    open fun reset() {
        completed = false
        finished = false
        progressReporter.stop()
    }

    /**
     * Without a model the builder stays empty; with one it always gets a PlayerConfigSource, plus
     * portrait mode for a strictly taller video.
     */
    private fun createPlayerConfig(): PlayerConfigBuilder {
        val builder = PlayerConfigBuilder()
        videoModel?.let { video ->
            builder.addOption(PlayerConfigSource())
            if (video.height > video.width) {
                builder.setPortrait()
            }
        }
        return builder
    }

    open fun onPlayerConfigChanged(playerConfig: PlayerConfigBuilder) {}

    /**
     * States 3 and 4 only hide the controller; 5 replays with click area "video"; 0 starts after a
     * network check; -1 retries without one; any other state is ignored.
     */
    open fun togglePlayback() {
        when (videoView.getPlayState()) {
            3, 4 -> mediaController?.iVideoControllerLayer?.hideController()
            // completed
            5 -> {
                if (checkNetworkAvailable()) {
                    replayVideoWithClick()
                }
            }
            0 -> {
                if (checkNetworkAvailable()) {
                    startPlayback()
                }
            }
            // error
            -1 -> {
                statsHelper?.setAutoPlay(false)
                statsHelper?.setReplay(false)
                videoView.retry()
            }
        }
    }

    override fun interceptPlay(): Boolean {
        return false
    }

    override fun interceptPause(fromUser: Boolean): Boolean = false

    override fun interceptResume(fromUser: Boolean): Boolean = false

    override fun onControllerVisibilityChanged(visible: Boolean) {}

    override fun interceptEnterFullScreen(): Boolean = false

    override fun interceptExitFullScreen(): Boolean = false

    /**
     * Offline returns true and leaves the stats flags untouched; online marks a manual, non-replay
     * start and returns false.
     */
    override fun onPlayClick(): Boolean {
        if (checkNetworkAvailable()) {
            statsHelper?.setAutoPlay(false)
            statsHelper?.setReplay(false)
            return false
        }
        return true
    }

    override fun onResumeClick(): Boolean = !checkNetworkAvailable()

    override fun interceptClick(): Boolean = false

    /**
     * Marks the pause in stats and sets finished, which stays set until state 3, -1 or reset.
     */
    override fun onPauseClick(): Boolean {
        statsHelper?.setPaused(true)
        finished = true
        return false
    }

    /**
     * The "icon" click is reported even when the network check then fails.
     */
    override fun onReplayClick(): Boolean {
        statsHelper?.reportClick("icon")
        if (checkNetworkAvailable()) {
            statsHelper?.setAutoPlay(false)
            statsHelper?.setReplay(true)
            return false
        }
        return true
    }

    override fun onMuteChanged(mutedByUserSelf: Boolean) {
        statsHelper?.notifyFeedState(mutedByUserSelf)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        statsHelper?.notifyFeedVisibility(isVisible)
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {
        statsHelper?.notifyScreenChanged(isFullScreen)
    }

    override fun onSpeedChanged(speed: String) {
        statsHelper?.setSpeed(speed)
    }

    override fun onPlayStateChanged(state: Int) {
        when (state) {
            -1 -> finished = false
            0 -> {
                handler.removeMessages(progressMessage)
                progressReporter.stop()
            }
            1 -> {
                val cell = feedCell
                // cell types 17 and 15 record the last movie play time
                if (cell != null && (cell.cellType == 17 || cell.cellType == 15)) {
                    SettingService.getInstance().setValue("__local__last_movie_play_time", System.currentTimeMillis())
                }
            }
            // The view's real duration replaces the model-based fallback; an exception from
            // getDuration is swallowed so the bridge dispatch below still runs.
            2 -> try {
                val duration = videoView.getDuration().toLong()
                statsHelper?.setFallbackDuration(duration.toInt())
            } catch (e: Exception) {
                // ignore error
            }
            3 -> {
                progressReporter.start()
                finished = false
                logVideoPlay()
            }
            4 -> progressReporter.stop()
            5 -> {
                // The progress loop and reporter stop before the replay decision, whichever way it
                // goes.
                handler.removeMessages(progressMessage)
                progressReporter.stop()
                // A holder that allows it plays a short video once more instead of ending.
                if (canReplay() || shouldAutoReplay()) videoView.replay() else markCompleted()
            }
        }
        // Runs after the local handling for every state, including values not listed above.
        VideoEventBridge.dispatchPlayState(state, feedCell)
    }

    /**
     * Called on every entry into state 3, so resumes after pauses and replays each post another
     * super_video_play event, with item_id 0 when there is no cell.
     */
    fun logVideoPlay() {
        if (videoView.isPlayEventLogEnabled()) {
            val builder = AppLogEvent.Builder.obtain("super_video_play")
                .setExtra("video_id", videoModel?.uri)
                .setExtra("item_id", feedCell?.cellId ?: 0L)
            builder.setExtras(videoListener?.getExtraLogInfo())
            builder.postEvent()

            Log.e("TTVideoEnginePlayer", "logVideoPlayEvent open  ---------------- ")
        } else {
            Log.e("TTVideoEnginePlayer", "logVideoPlayEvent close  ---------------- ")
        }
    }

    /**
     * Mode 1 saves the current background and paints black; mode 2 restores the saved drawable,
     * leaving no background if mode 1 never ran first.
     */
    override fun onScreenModeChanged(screenMode: Int) {
        // 1: entering full screen, 2: leaving full screen
        if (screenMode == 1) {
            savedBackground = videoView.getBackgroundView()?.background
            videoView.getBackgroundView()?.setBackgroundColor(Color.BLACK)
            getDockerContext()?.let { getFullScreenListener()?.onEnterFullScreen(it) }
        } else if (screenMode == 2) {
            videoView.getBackgroundView()?.setBackground(null)
            videoView.getBackgroundView().setBackground(savedBackground)
            savedBackground = null
            getDockerContext()?.let { getFullScreenListener()?.onExitFullScreen(it) }
        }
        onPlayModeChanged(screenMode)
    }

    /** The view entered (1) or left (2) full screen; a holder may move its controller with it. */
    open fun onPlayModeChanged(playMode: Int) {}

    /** The video's orientation is known (true: taller than wide). */
    open fun onOrientationChanged(vertical: Boolean) {}

    /** Whether a finished video plays once more by itself; off unless a holder allows it. */
    open fun canReplay(): Boolean = false

    /** A feed holder's own rule for playing a finished video once more (e.g. short clips); off here. */
    open fun shouldAutoReplay(): Boolean = false

    /**
     * Stage 1 resets the data source, then sets the new bean, then applies the default mute, so
     * the bean is never set on a stale source. Stage 2 starts the progress loop for DASH models
     * only; sendEmptyMessage reports at once and then every 120000 ms.
     */
    override fun onPlayerStageChanged(stage: Int) {
        if (stage == 1) {
            videoView.resetDataSource()
            prepareVideoBean()
            val mute = shouldMuteByDefault()
            videoView.setMute(mute)
        } else if (stage == 2 && videoModel?.formatType == 1) {
            handler.sendEmptyMessage(progressMessage)
        }
    }

    /**
     * Uses the same two-decimal rounding as reportProgress, but divides by the view's duration
     * rather than the duration argument.
     */
    override fun onProgressUpdate(duration: Int, position: Int) {
        val progress = (position.toFloat() / videoView.getDuration() * 100 * 100).toInt() / 100.toFloat()
        videoListener?.onCellProgress(feedCell, progress)
    }

    /**
     * Side effect: stores the whole-number percent in stats, e.g. 45000 of 60000 ms stores 75,
     * before returning the raw position.
     */
    override fun getPlayPosition(): Long {
        val position = videoView.getCurrentPosition().toLong()
        val percent = (position.toFloat() / videoView.getDuration() * 100).toInt()
        statsHelper?.setProgressPercent(percent)
        return position
    }

    /**
     * The toast is shown here, so every caller that receives false has already informed the user.
     */
    open fun checkNetworkAvailable(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(videoView.getContext())) {
            ToastManager.showSystemToast(videoView.getContext(), R.string.error_network_unavailable)
            return false
        }
        return true
    }

    open fun preloadVideo(model: VideoModel) {
        Logger.d(tag, "preloadVideo default.")
        VideoPreloadHelper.addPreloadTask(model, VideoDataUtils.getDefinitionLevel(model))
    }

    /**
     * Queues the same preload as preloadVideo and logs it with is_predict 0; the item id comes
     * from the cell argument, or 0 when it is not an item cell.
     */
    open fun preloadWithLog(cell: AbsFeedCell?, model: VideoModel) {
        val builder = AppLogEvent.Builder.obtain("video_preload")
        // The logged item id comes from the cell argument, and is 0 for non-item cells.
        builder.setExtra("item_id", (cell as? ItemFeedCell)?.feedItem?.itemId ?: 0L)
        builder.setExtra("video_duration", model.duration.toInt())
        builder.setExtra("video_bitrate", VideoDataUtils.getBitrate(model))
        Logger.d(tag, "preloadVideo itemId: " + (cell as? ItemFeedCell)?.feedItem?.itemId)
        Logger.d(tag, "preloadVideo default.")
        VideoPreloadHelper.addPreloadTask(model, VideoDataUtils.getDefinitionLevel(model))
        builder.setExtra("is_predict", 0)
        builder.postEvent()
    }

    /**
     * Stops the preload task at the same definition level used when it was queued, so the two
     * calls refer to the same task.
     */
    open fun updateCacheForVideo(model: VideoModel) {
        VideoPreloadHelper.stopPreloadTask(model, VideoDataUtils.getDefinitionLevel(model))
    }

    /**
     * A user-started play: autoPlay false; nothing happens offline beyond the toast.
     */
    fun startPlayback() {
        if (checkNetworkAvailable()) {
            statsHelper?.setAutoPlay(false)
            statsHelper?.setReplay(false)
            videoView.start()
        }
    }

    /**
     * An automatic start: autoPlay true. It needs valid dimensions, and a video whose first URL
     * points into cache/preload skips the network check and its toast.
     */
    open fun resumePlayback() {
        statsHelper?.setAutoPlay(true)
        statsHelper?.setReplay(false)
        if (VideoDataUtils.hasValidDimensions(videoModel) && (isPreloadedVideo(videoModel) || checkNetworkAvailable())) {
            videoView.start()
        }
    }

    private fun isPreloadedVideo(model: VideoModel?): Boolean {
        return model?.urlList?.takeIf { it.isNotEmpty() }?.let { list ->
            list[0].url?.contains("cache/preload") == true
        } ?: false
    }

    /**
     * Restarts through the interface's default replay arguments, then reports the click with the
     * given area.
     */
    fun replayVideoWithClick(clickArea: String = "video") {
        replay()
        statsHelper?.reportClick(clickArea)
    }

    /**
     * A positive interval delays the restart, and the delayed run re-checks state 5 so a video
     * started again in the meantime is not restarted.
     */
    override fun replay(interval: Long, autoPlay: Boolean) {
        statsHelper?.setAutoPlay(autoPlay)
        statsHelper?.setReplay(true)
        if (interval <= 0) {
            videoView.restart()
        } else {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (videoView.getPlayState() == 5) {
                        videoView.restart()
                    }
                }
            }, interval)
        }
    }

    /**
     * Does nothing without an activity. EditorState fields carry this holder's data: duration
     * holds the cell id, orientation the cell type, intensity the slide-in animation or 0; crop
     * and preview rects are set only inline. Without animation the editor opens after the overlay
     * flash.
     */
    override fun onCaptureFrame(filePath: String, position: Long, animated: Boolean) {
        val activity = getDockerContext()?.activity ?: return
        val entity = EditorState().apply {
            if (!isFullScreen()) {
                cropRect = VideoDataUtils.getVisibleRect(videoView)
                previewRect = VideoDataUtils.getLocationRectOnScreen(videoView)
            }
            duration = feedCell?.cellId ?: 0
            orientation = feedCell?.cellType ?: 0
            filterName = "comment"
            intensity = if (animated) R.anim.uikit_slide_in_down else 0
        }

        val openEditor: () -> Unit = {
            VideoEditorHelper.openPhotoEditor(activity, filePath, object : PhotoEditorListener {}, entity)
        }
        if (!animated) {
            runAfterOverlay(openEditor)
        } else {
            openEditor.invoke()
        }
    }

    /**
     * Runs the action at once when there is no activity or no controller; otherwise flashes a 70%
     * overlay (alpha 0 to 1 to 0 over 300 ms) and runs it on the handler after the animation ends,
     * then removes the overlay.
     */
    private fun runAfterOverlay(runnable: () -> Unit) {
        val activity = getDockerContext()?.activity ?: run {
            runnable.invoke()
            return
        }
        if (mediaController == null) {
            runnable.invoke()
            return
        }
        val overlayView = View(activity).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(activity.resources.getColor(R.color.alpha_70_c7))
        }
        // If the controller layer is not a ControllerLayerView, the overlay is never attached but
        // the animation and the action still run.
        val controllerLayer = mediaController?.iVideoControllerLayer as ControllerLayerView?
        controllerLayer?.addView(overlayView)

        ObjectAnimator.ofFloat(overlayView, "alpha", 0f, 1f, 0f)
            .setDuration(300)
            .apply {
                interpolator = InterpolatorHelper.getLinearInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        handler.post {
                            runnable()
                            val controller = mediaController?.iVideoControllerLayer as ControllerLayerView?
                            controller?.removeView(overlayView)
                        }
                    }
                })
            }.start()
    }

    fun isFullScreen(): Boolean = videoView.isFullScreen()

    open fun pausePlayback() {
        videoView.pauseVideo()
    }

    open fun isVideoPlaying(): Boolean = videoView.isPlaying()

    open fun isPlaybackCompleted(): Boolean = videoView.getPlayState() == 5

    /**
     * States 1 to 4 count as active; 0, 5, -1 and any other value do not.
     */
    open fun isActiveState(): Boolean {
        return when (videoView.getPlayState()) {
            1, 2, 3, 4 -> true
            else -> false
        }
    }

    /**
     * This, getVideoModel and the videoModel property all read the same field.
     */
    fun getCurrentVideoModel(): VideoModel? = videoModel

    /** The bound model, for holders that read and set it by call. */
    fun getVideoModel(): VideoModel? = videoModel

    fun setVideoModel(model: VideoModel?) {
        videoModel = model
    }

    override fun getVideoView(): CommonVideoView = videoView

    /** Adopts another video view (a hand-off from a splash ad's player). */
    fun setVideoView(view: CommonVideoView) {
        // Only swaps the reference; listeners, the controller and the stats reporter stay on the
        // previous view until the next bind.
        videoView = view
    }

    fun isAdCell(): Boolean = feedCell is AdFeedCell

    open fun isFinished(): Boolean = finished

    open fun shouldUseSolidBackground(): Boolean = false

    /**
     * Strips the trailing "p" from the four listed labels, e.g. "720p" becomes "720"; any other
     * label passes unchanged.
     */
    private fun normalizeResolution(resolution: String): String {
        return when (resolution) {
            "360p" -> "360"
            "480p" -> "480"
            "720p" -> "720"
            "1080p" -> "1080"
            else -> resolution
        }
    }

    /**
     * Joins the supported resolutions with commas and no trailing comma, e.g. values 480p and 720p
     * give "480,720". Nothing is sent without a cell or when the view returns null.
     */
    override fun onResolutionPanelShow() {
        feedCell?.let {
            val supportResolutions = videoView.getSupportResolutions() ?: return
            val supportResolutionCount = supportResolutions.size()
            var resolutions = ""
            for (i in 0 until supportResolutionCount) {
                val textRes = supportResolutions.valueAt(i).toString()
                if (i < supportResolutions.size() - 1) {
                    resolutions += normalizeResolution(textRes) + ","
                } else {
                    resolutions += normalizeResolution(textRes)
                }
            }
            videoListener?.onCellClick(it, resolutions)
        }
    }

    override fun onClaritySelected(selectedClarity: String) {
        videoListener?.onCellAction(feedCell, selectedClarity)
    }

    override fun onSpeedSelected(speed: String) {
        videoListener?.onCellFinalAction(feedCell, speed)
    }

    open fun onAttached() {}

    open fun onDetached() {}

    open fun onUserInfoChanged(userInfo: UserInfo) {
        // override in subclasses when needed
    }

    /**
     * A null controller is allowed; every controller-dependent call in this class then does
     * nothing.
     */
    abstract fun createMediaController(): VideoLayerView?

    abstract fun createVideoListener(): VideoFeedCallback?

    abstract fun getFullScreenListener(): FullScreenListener?

    abstract fun getDockerContext(): DockerContext?

    companion object {
        // Looked up once when the class is first used and shared by all holders; when it is null,
        // shouldShowOrderedTip always returns true.
        private val freeFlowService: IFreeFlowService? = ServiceManager.getService(IFreeFlowService::class.java)
    }
}
