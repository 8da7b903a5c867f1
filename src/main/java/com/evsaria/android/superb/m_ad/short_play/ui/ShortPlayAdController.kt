/*
 * Binds an ad video model to a CommonVideoView and drives its playback. bindAd configures the
 * player engine and controller view, registers this object for play state and completion events,
 * sizes the view from the model's dimensions and the screen, then creates the ad event tracker.
 * Play state changes start and stop VideoPlayerHelper polling, and each poll reports position and
 * percentage to the Lynx progress listener. When the player stage reaches 1, bindVideoBean builds
 * the VideoBean from the model's first URL. Screen dimensions are cached in companion fields
 * shared by every instance.
 */
package com.evsaria.android.superb.m_ad.short_play.ui

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.Lists
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.facebook.drawee.view.SimpleDraweeView
import com.evsaria.android.base.model.ImageModel
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.i_video.VideoAdCallback
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel
import com.evsaria.android.module.i_lynx.LynxShortPlayView
import com.evsaria.android.superb.i_ad.short_play.IShortPlayAdDepend
import com.evsaria.android.superb.m_ad.util.AdPlayReporter
import com.evsaria.android.supvideoview.config.PlayerConfigBuilder
import com.evsaria.android.supvideoview.control.PlayerControl
import com.evsaria.android.supvideoview.helper.VideoPlayerHelper
import com.evsaria.android.supvideoview.listener.CompletionListener
import com.evsaria.android.supvideoview.listener.PlayStateListener2
import com.evsaria.android.uikit.base.ImageViewUtils
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.HttpUtil
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoSize
import com.evsaria.superb.video.helper.AdVideoEventTracker
import com.evsaria.superb.video.helper.VideoPreloadHelper
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * Binds a short play ad video to a [CommonVideoView], drives its playback
 * and forwards play state and progress to the ad trackers and listeners.
 */
class ShortPlayAdController(
    private val context: Context,
    private val videoView: CommonVideoView,
    private val needFitY: Boolean = true
    ) : WeakHandler.IHandler, VideoPlayerHelper.Callback, CompletionListener,
        PlayStateListener2 {

    // parameters
    private var videoModel: VideoModel? = null
    /**
     * Assigned only in bindAd, so reading it before the first bind throws.
     */
    private lateinit var playerConfig: PlayerConfigBuilder
    /**
     * Computed from the model in bindAd; stays null when no model was given.
     */
    private var videoSize: VideoSize? = null

    // ad params
    private var adSource: VideoAdCallback? = null
    /**
     * Rebuilt on every bind; it reports through adSource and is told whether the next play is
     * auto-play or a replay.
     */
    private var adPlayHelper: AdVideoEventTracker? = null

    /**
     * Passing this as callback means onProgressUpdate is polled while the helper is started.
     */
    private val playControl: VideoPlayerHelper = VideoPlayerHelper(this)

    private var adDepend: IShortPlayAdDepend? = null
    /**
     * Receives both the raw play state and each progress update.
     */
    private var progressListener: LynxShortPlayView? = null

    /**
     * Message 1 reschedules itself every 120 seconds until it is removed in play state 0 or 5.
     */
    private val handler = WeakHandler(Looper.getMainLooper(), this)

    /**
     * Order matters: model and listeners are stored first, the player engine and controller are
     * set up, then sizing and trackers run against the new model.
     */
    fun bindAd(tag: String, adModel: AdModel?, videoModel: VideoModel?,
               backgroundView: ViewGroup? = null, adDepend: IShortPlayAdDepend? = null, progressListener: LynxShortPlayView? = null) {
        this.videoModel = videoModel
        this.adDepend = adDepend
        this.progressListener = progressListener
        // The config reads the model just stored, and it must be applied before initPlayerEngine.
        playerConfig = createPlayerConfig()
        playerConfig.applyDefaults()
        videoView.setPlayerConfig(playerConfig.build())
        videoView.initPlayerEngine()

        val videoController = ShortPlayVideoView(context)
        videoView.setMediaController(videoController)
        registerListeners()
        // 3: playing
        if (videoView.playState == 3) {
            // Listeners were just registered and will not see a transition into playing, so
            // polling is started by hand.
            playControl.start()
        }
        videoModel?.let {
            videoSize = computeVideoSize(it)
            updateLayout()
            // Preloads at the definition level the model itself selects.
            VideoPreloadHelper.addPreloadTask(it, VideoDataUtils.getDefinitionLevel(it))
        }
        videoSize?.let {
            applyVideoSize(it)
        }
        backgroundView?.let {
            // A view can have only one parent, so an attached controller is detached and the
            // background's other children are cleared before it is added.
            if (videoController.parent == null) {
                it.addView(videoController, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                val viewParent = videoController.parent as ViewGroup
                viewParent.removeView(videoController)
                it.removeAllViews()
                it.addView(videoController, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        // ad trackers
        setupAdHelper(tag, adModel, videoModel)
    }

    private fun setupAdHelper(tag: String, adModel: AdModel?, videoModel: VideoModel?) {

        // A fresh reporter per bind, so events are tagged with the tag passed to bindAd.
        adSource = AdPlayReporter(tag)
        adPlayHelper = AdVideoEventTracker(adSource, adModel).apply {
            setListener(adSource)
            setAdModel(adModel)
            // Duration is in seconds here and scaled to milliseconds, for example 15.5 becomes
            // 15500; 0 when there is no model. Play state 2 later overwrites it with the player's
            // duration.
            setFallbackDuration(videoModel?.duration?.times(1000)?.toInt() ?: 0)
            setVideoModel(AdModel.getVideoModel(adModel))
            // The tracker is bound to the player only when the view implements PlayerControl.
            videoView.let { it as? PlayerControl }?.let { bindPlayer(it) }
        }
    }

    /**
     * Fits the video into a box of screen width by view height, using the view's measured height
     * or the screen height before layout. A video wider than 16:9 (ratio above 1.7777778) gets a
     * fixed 16:9 image height instead of its fitted height.
     */
    private fun computeVideoSize(model: VideoModel): VideoSize {
        AppUtils.localTestLog("AbsVideoViewHolder", "getCalculateVideoSize width=${model.width}, height=${model.height}")
        val width = model.width
        val height = model.height
        val ratio = width.toFloat() / height.toFloat()
        // Refreshes the shared screen cache on every call, while shouldFitHeight only fills it
        // when it is still empty.
        screenWidth = VideoDataUtils.getMinScreenSide(context)
        screenHeight = VideoDataUtils.getMaxScreenSide(context)
        screenRatio = screenWidth.toFloat() / screenHeight.toFloat()
        var videoViewHeight = videoView.measuredHeight
        if (videoViewHeight == 0) {
            videoViewHeight = screenHeight
        }
        // needFitY can force width fitting even when the ratios call for height fitting.
        var fitSize = if (shouldFitHeight(model) && needFitY) {
            VideoDataUtils.fitForPlayer(intArrayOf(model.width, model.height), intArrayOf(screenWidth, videoViewHeight), context)
        } else {
            VideoDataUtils.fitByWidth(intArrayOf(model.width, model.height), intArrayOf(screenWidth, videoViewHeight))
        }
        val imageHeight = if (ratio > 1.7777778f) {
            VideoDataUtils.getHeightFor16By9(videoView.context)
        } else {
            fitSize[1]
        }
        return VideoSize(fitSize[0], fitSize[1], screenWidth, imageHeight, screenWidth, videoViewHeight)
    }


    // Fit to height when both video and card are 9:16 or narrower, or the card is wider than the video
    private fun shouldFitHeight(model: VideoModel): Boolean {
        // Example: card 1080 by 2340 gives a card ratio of about 0.46. A 720 by 1280 video has
        // ratio exactly 0.5625, equal to 9/16, so it fits by height; a 1920 by 1080 video (1.78)
        // is wider than the card and fits by width.
        val videoRatio = model.width.toFloat() / model.height
        // A zero ratio means neither sizing method has filled the cache yet.
        if (screenRatio == 0F) {
            screenWidth = VideoDataUtils.getMinScreenSide(context)
            screenHeight = VideoDataUtils.getMaxScreenSide(context)
            screenRatio = screenWidth.toFloat() / screenHeight.toFloat()
        }
        val videoViewHeight = videoView.measuredHeight.let {
            if (it == 0) screenHeight else it
        }
        val cardRatio = screenWidth.toFloat() / videoViewHeight
        return (videoRatio == 9f / 16 && cardRatio <= 9f / 16) || cardRatio > videoRatio
    }

    /**
     * Resizes the view to the computed video size and sets display mode 3 when fitting height or 2
     * otherwise, passing the video's aspect ratio. Unlike computeVideoSize, it ignores needFitY.
     */
    private fun updateLayout() {
        val model = videoModel ?: return
        val shouldFitHeight = shouldFitHeight(model)
        videoSize?.let {
            var layoutParams = videoView.layoutParams
            // When the view has no layout params yet, FrameLayout params are created for it.
            if (layoutParams == null) {
                layoutParams = FrameLayout.LayoutParams(it.videoWidth, it.videoHeight)
            }
            layoutParams.width = it.videoWidth
            layoutParams.height = it.videoHeight
            videoView.layoutParams = layoutParams
            if (shouldFitHeight) {
                videoView.setDisplayMode(3, model.width.toFloat() / model.height)
            } else {
                videoView.setDisplayMode(2, model.width.toFloat() / model.height)
            }
        }
    }

    private fun registerListeners() {
        // The casts choose which listener interface this object is registered as.
        videoView.addPlayStateListener(this as PlayStateListener2)
        videoView.addCompletionListener(this as CompletionListener)
    }

    override fun handleMsg(msg: Message?) {
        if (msg?.what == 1) {
            handler.sendEmptyMessageDelayed(1, 120 * 1000L)
        }
    }

    /**
     * Binds the cover and size for the current model. In portrait with no background yet, it sets
     * a placeholder color and a blurred cover; in landscape it clears the background; in portrait
     * with a background already set it leaves it alone. The click listener is set even when there
     * is no model.
     */
    fun applyVideoSize(size: VideoSize) {
        videoModel?.let { model ->
            val videoSize = intArrayOf(size.videoWidth, size.videoHeight)
            val backgroundSize = intArrayOf(size.backgroundWidth, size.backgroundHeight)
            ImageViewUtils.bindCover(videoView.coverImageView as SimpleDraweeView, model.uri)
            videoView.updateVideoSize(model, videoSize)
            if (videoView.backgroundView.background == null && isPortrait()) {
                videoView.backgroundView.setBackgroundColor(videoView.context.resources.getColor(ImageViewUtils.getPlaceholderColor(model.uri)))
                // The flag is true only when the cover image has a non-empty uri.
                val coverUrl = ImageModel.getUrlFromImageModel(model.coverImage, !TextUtils.isEmpty(model.coverImage?.uri))
                videoView.setBlurBackground(coverUrl, model, backgroundSize)
            } else if (!isPortrait()) {
                videoView.backgroundView.setBackgroundColor(Color.TRANSPARENT)
                videoView.backgroundView.setBackgroundDrawable(null)
            }
        }
        videoView.backgroundView.setOnClickListener {
            retryPlayback()
        }
    }

    /**
     * In state 0, it plays after a network check, which tryPlay repeats. In state -1, it restarts
     * with the tracker marked as neither auto-play nor replay. Other states do nothing.
     */
    fun retryPlayback() {
        when(videoView.playState) {
            0 -> {
                if (checkNetwork()) {
                    tryPlay()
                }
            }
            -1 -> {
                adPlayHelper?.setAutoPlay(false)
                adPlayHelper?.setReplay(false)
                videoView.restart()
            }
        }
    }

    /**
     * Square videos count as landscape, and a missing model counts as portrait.
     */
    fun isPortrait(): Boolean {
        return videoModel?.run {
            height > width
        } ?: true
    }

    /**
     * Only the first URL in the list is used. Its expiry is the current time in seconds plus its
     * expires value, so 600 means ten minutes from now; -1 means there is no URL.
     */
    private fun bindVideoBean() {
        videoModel?.let { model ->
            var videoUrl: String? = null
            var expireTime = -1L
            val urlList = model.urlList
            if (!Lists.isEmpty(urlList) && urlList.size > 0) {
                videoUrl = urlList[0].url
                expireTime = System.currentTimeMillis() / 1000 + urlList[0].expires
            }
            videoView.setVideoBean(VideoBean().apply {
                videoId = model.uri
                width = model.width
                height = model.height
                // The URL stands in for an empty video id even when it has no expiry.
                if (TextUtils.isEmpty(videoId) && videoUrl != null) {
                    url = videoUrl
                    isLocalUrl = false
                }
                // The URL and expiry are applied unless it is an HTTP URL, video-model play is
                // enabled, and either a feed video model exists or URL fallback is disallowed.
                if (!TextUtils.isEmpty(videoUrl) && expireTime != -1L) {
                    if (HttpUtil.isHttpUrl(videoUrl)) {
                        if (VideoConfig.getInstance().isVideoModelPlayEnabled()) {
                            if (VideoConfig.getInstance().isVideoModelPlayEnabled() && TextUtils.isEmpty(model.feedVideoModel) && VideoConfig.getInstance().allowUrlFallback) {
                                url = videoUrl
                                this.expireTime = expireTime
                                isLocalUrl = !HttpUtil.isHttpUrl(videoUrl)
                            }
                        } else {
                            url = videoUrl
                            this.expireTime = expireTime
                            isLocalUrl = !HttpUtil.isHttpUrl(videoUrl)
                        }
                    } else {
                        url = videoUrl
                        this.expireTime = expireTime
                        isLocalUrl = !HttpUtil.isHttpUrl(videoUrl)
                    }
                }
                codecType = model.codecType
                // formatType 1 is treated as DASH, which takes the preferred definition rather
                // than the model's own level.
                isDash = model.formatType == 1
                if (isDash) {
                    definition = VideoDataUtils.getPreferredDefinition(context)
                } else {
                    definition = VideoDataUtils.getDefinitionLevel(model)
                }
                resolution = 0
                // Only API version 2 is kept; every other value becomes 0.
                apiVersion = when (model.playApiVersion) {
                    0 -> 0
                    2 -> 2
                    else -> {
                        0
                    }
                }
                // DASH always carries the feed video model; other formats get it only when
                // video-model play is enabled and the model is non-empty.
                if (!isDash) {
                    if (VideoConfig.getInstance().isVideoModelPlayEnabled() && !TextUtils.isEmpty(model.feedVideoModel)) {
                        feedVideoModel = model.feedVideoModel
                    }
                } else {
                    feedVideoModel = model.feedVideoModel
                }
                videoTag = if (model.isLongVideo) "longvideo" else ""
                isAd = true
            })
        }
    }

    /**
     * bindAd stores the new model before calling this, so the portrait flag follows the current
     * video; square or missing models get the default orientation.
     */
    private fun createPlayerConfig(): PlayerConfigBuilder {
        val builder = PlayerConfigBuilder()
        videoModel?.let {
            if (it.height > it.width) {
                builder.setPortrait()
            }
        }
        return builder
    }

    override fun onPlayStateChanged(playState: Int) {
        // The raw state code is forwarded as progress before any handling.
        progressListener?.setProgress(playState)
        // 3: playing, 5: completed
        when (playState) {
            0 -> {
                handler.removeMessages(1)
                playControl.stop()
            }
            2 -> {
                // The player's duration replaces the model-based fallback; any failure is
                // swallowed and the earlier value stays.
                try {
                    val duration = videoView.duration
                    adPlayHelper?.setFallbackDuration(duration.toInt())
                } catch (ignore: Exception) {
                }
            }
            3 -> {
                playControl.start()
            }
            4 -> {
                playControl.stop()
            }
            5 -> {
                handler.removeMessages(1)
                playControl.stop()
                // Completion stops polling and tells the host the ad has finished.
                adDepend?.onAdFinished()
            }
        }
    }

    /**
     * Stage 1 resets the player, rebinds the VideoBean and unmutes. Stage 2 starts the 120-second
     * message loop only for DASH models.
     */
    override fun onPlayerStageChanged(state: Int) {
        when (state) {
            1 -> {
                videoView.resetPlayer()
                bindVideoBean()
                videoView.setMute(false)
            }
            2 -> {
                if (videoModel?.formatType == 1) {
                    handler.sendEmptyMessage(1)
                }
            }
        }
    }

    fun checkNetwork(): Boolean {
        // On failure, a toast is shown and callers skip playing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_network_unavailable)
            return false
        }
        return true
    }

    fun tryPlay() {
        if (checkNetwork()) {
            videoView.play()
        }
    }

    /**
     * Resuming marks the next play as auto-play and not a replay, then plays only with a network.
     */
    fun resume() {
        adPlayHelper?.setAutoPlay(true)
        adPlayHelper?.setReplay(false)
        if (checkNetwork()) {
            videoView.play()
        }
    }

    fun pause() {
        videoView.pause()
    }

    /**
     * With no delay, it replays at once in any state. Otherwise the replay runs only if the video
     * is still completed when the delay ends. No network check is made.
     */
    fun playDelayed(delay: Long) {
        adPlayHelper?.setAutoPlay(true)
        adPlayHelper?.setReplay(true)
        if (delay <= 0) {
            videoView.replay()
        } else {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (videoView.playState == 5) {
                        videoView.replay()
                    }
                }
            }, delay)
        }
    }

    fun isPlaybackActive(): Boolean {
        return videoView.isPlaying()
    }

    fun isCompleted(): Boolean {
        return videoView.playState == 5
    }

    fun releaseVideo() {
        videoView.release()
    }

    /**
     * The percentage divides milliseconds by the model duration in seconds times 1000; for
     * example, 4500 ms of 15 s gives 30. The returned position is read again rather than reused.
     */
    override fun onProgressUpdate(): Long {
        val progress = videoView.currentPosition
        videoModel?.let {
            val duration = it.duration.toDouble()
            val percent = (100 * progress / (it.duration.toFloat() * 1000)).toLong()
            progressListener?.onPlayProgress(progress, percent, duration)
        }
        return videoView.currentPosition
    }

    /**
     * Shared by all instances, so one view's measurement affects the next until computeVideoSize
     * refreshes it.
     */
    companion object {
        private var screenWidth = 0
        private var screenHeight = 0
        private var screenRatio = 0f
    }
}
