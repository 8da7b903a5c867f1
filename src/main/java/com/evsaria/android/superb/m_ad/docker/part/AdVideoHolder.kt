/*
 * Binds one ad feed cell to a video player and its stacked overlay layers, and turns taps, shakes
 * and end-frame buttons into ad clicks, live-room jumps or video landing-page jumps. bindCell is
 * the entry point: it clears the old hot region, stores the context, cell and position, sizes the
 * player, binds every layer and the end frame, then adds the hot region and the shake overlay;
 * unBindCell undoes most of this. The holder registers itself in the shared dependencyCenter and
 * resolves its collaborators from it. Each getPlayPosition call moves the hot-region position and
 * the shake overlay forward, while the resumed flag keeps the overlay hidden between onPagePause
 * and onPageResume. startTransition animates an incoming video view onto this holder's slot, and
 * replaceVideoView then swaps it in and rebinds the cell.
 */
package com.evsaria.android.superb.m_ad.docker.part

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_video.ForwardingGestureListener
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.m_live_saas.ILiveSaasService
import com.evsaria.android.m_live_saas.ILiveStatusController
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedLiveCell
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.bean.JumpConfig
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart.AvatarPlaceholder as AdAvatarHelper
import com.evsaria.android.superb.m_ad.interfaces.AdAnimatedView
import com.evsaria.android.superb.m_ad.interfaces.AdClickHandler
import com.evsaria.android.superb.m_ad.interfaces.AdClickInterceptor
import com.evsaria.android.superb.m_ad.interfaces.AdDurationProvider
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost
import com.evsaria.android.superb.m_ad.interfaces.AdSignalMarker
import com.evsaria.android.superb.m_ad.interfaces.AdVideoLandingNavigator
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdJumpHelper
import com.evsaria.android.superb.m_ad.util.AdPartViewHolder
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdVideoHotRegionHelper
import com.evsaria.android.superb.m_ad.util.AdVideoPlayTracker
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.superb.m_ad.util.SplashAdManager2
import com.evsaria.android.superb.m_ad.widget.LightWebPageController
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoEndLayer
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoLayerContainer
import com.evsaria.android.supvideoview.config.PlayerConfigBuilder
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.listener.SpeedListener
import com.evsaria.android.supvideoview.manager.VideoPlayerManager
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.animation.InterpolatorHelper
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.image.ImageRequestBuilderParamWithoutUri
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.ContextSupplier
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.android.utils.ShakeManagerHost
import com.evsaria.android.utils.ShakeManager
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.video.VideoDockerDependency
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.i_feedui_common.interfaces.IPageVisibilityProvider
import com.evsaria.superb.m_feedui_common.util.FeedVideoSizeConfig
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoSize
import com.evsaria.superb.video.depend.VideoDependency
import com.evsaria.superb.video.fullscreen.FullScreenListener
import com.evsaria.superb.video.transfer.VideoEndHelper
import com.evsaria.superb.video.videoview.CommonVideoView
import com.evsaria.superb.video.viewholder.AbsVideoViewHolder
import com.evsaria.superb.video.viewholder.part.VideoPartHolder

/**
 * isLandingPage switches event tags, sizing rules and whether the side layer is bound; jumpConfig
 * is read only on landing pages, for the event tag and the click-log flags. The init block
 * registers this instance in dependencyCenter under four keys, so anything resolving those keys
 * reaches this holder.
 */
class AdVideoHolder(
        val itemView: View,
        private val dependencyCenter: DependencyContainer,
        private val isLandingPage: Boolean = false,
        private val jumpConfig: JumpConfig? = null)
    : AbsVideoViewHolder(itemView.findViewById(R.id.feedui_cell_video)), AdVideoLandingNavigator, AdSignalMarker, SpeedListener, VideoPartHolder {

    /**
     * Created lazily by createVideoListener and then reused; replaceVideoView casts it back to
     * AdVideoPlayTracker to report a view swap.
     */
    private var videoController: VideoFeedCallback? = null

    /**
     * Set by bindCell and may be null; most methods then do nothing, or log nothing, rather than
     * fail.
     */
    private var adFeedCell: AdFeedCell? = null
    private var actionButton: SimpleAdActionButton? = null
    private var dockerContext: DockerContext? = null
    /**
     * Set by startVideoHandoff. shouldAutoPlay and unBindCell clear it, while isPlaybackCompleted
     * and isFinished only read it.
     */
    private var videoEntryHelper: VideoEndHelper? = null
    /**
     * Last size computed by one of the update*VideoSize methods; bindCell replays it into
     * onVideoSizeChanged.
     */
    private var videoSize: VideoSize? = null
    /**
     * Feed position given to bindCell; taps are intercepted only while it is above 0.
     */
    private var adPosition: Int = 0
    /**
     * updateHotRegionPosition compares this with adPosition, so the hot-region helper is told only
     * about changes.
     */
    private var lastPosition: Int = 0

    private var shakeDrawView: View? = null
    private var shakeAnimView: LottieAnimationView? = null
    /**
     * Starts false, so no shake overlay appears before the first onPageResume.
     */
    private var resumed = false

    /**
     * Stays null when the hot region is disabled or the detector constructor throws;
     * resetHotRegion clears it on every bind.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Created only by bindLiveEndLayer, so it stays null for non-live cells.
     */
    private var liveStatusController: ILiveStatusController? = null

    /**
     * A dip value from AdSettings, converted to pixels; updateNormalVideoSize passes it to
     * calcVideoSize as the box height on landing pages.
     */
    private val sideMargin = UIUtils.dip2Px(itemView.context, AdSettings.getVideoLandpageMaxHeight().toFloat()).toInt()
    /**
     * Bound in bindCell only when the ad model has a non-empty lightWebUrl, and unbound in
     * unBindCell.
     */
    private val adHelper = LightWebPageController()
    private val avatarSize = itemView.context.resources.getDimensionPixelSize(R.dimen.ad_feed_end_frame_avatar_size)

    /**
     * Shared by the GestureDetector and the hot-region view that addHotRegion creates.
     */
    private val adGestureListener: ForwardingGestureListener = object : ForwardingGestureListener() {

        // Returning true on down inside the hot region lets the detector keep tracking the
        // gesture, so onSingleTapUp can fire later.
        override fun onDown(e: MotionEvent?): Boolean {
            if (canInterceptTap()) {
                return true
            }
            return super.onDown(e)
        }

        // A tap is consumed only when a cell is bound, adPosition is above 0 and the hot region
        // accepts it. Shake is disabled first so the overlay cannot come back after the click.
        // Live cells go to the live room; other cells try gotoAd and fall back to AdJumpHelper
        // with refer "video".
        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val cell = adFeedCell
            if (cell != null) {
                if (adPosition > 0) {
                    if (canInterceptTap()) {
                        disableShake()
                        if (AdCellHelper.isLiveAdCell(adFeedCell)) {
                            reportLiveClick()
                            AdCellHelper.openLiveRoomFromCell(itemView.context, cell as? AdFeedLiveCell)
                        } else {
                            AdCellHelper.logAdEvent(adFeedCell, "AdVideoClick", "entry", "video")
                            // gotoAd returns false when no AdClickHandler is registered or the
                            // handler declines, and that is when the fallback jump runs.
                            if (!gotoAd("video")) {
                                AdCellHelper.logAdEvent(adFeedCell, "AdVideoClick", "fallback", "video")
                                AdJumpHelper.onAdClick(dockerContext, JumpConfig(cell).apply {
                                    refer = "video"
                                    eventTag = "feed_ad"
                                })
                            } else {
                                AdCellHelper.logAdEvent(adFeedCell, "AdVideoClick", "intercept", "video")
                            }
                        }

                        return true
                    }
                }
            }
            return super.onSingleTapUp(e)
        }

        // After forwarding, every dispatched event drops any pending LONG_CLICK_MSG and ends the
        // long press.
        override fun dispatchTouchEvent(event: MotionEvent) {
            super.dispatchTouchEvent(event)
            handler.removeMessages(LONG_CLICK_MSG)
            onLongPressEnd()
        }

        override fun onLongPress(e: MotionEvent?) {
            super.onLongPress(e)
            // The message is posted 100 ms late, so a touch event dispatched within that time
            // removes it before it is delivered.
            handler.sendEmptyMessageDelayed(LONG_CLICK_MSG, 100)
        }
    }

    /**
     * Used by the live status view. The safe cast hands null to openLiveRoomFromCell when the
     * bound cell is not an AdFeedLiveCell.
     */
    private var clickListener = View.OnClickListener {
        reportLiveClick()
        AdCellHelper.openLiveRoomFromCell(itemView.context, adFeedCell as? AdFeedLiveCell)
    }

    private val videoContainer: AdVideoLayerContainer

    /**
     * adHelper is registered before the layer container is built with the same dependencyCenter;
     * the holder then registers itself under its own class and three interfaces.
     */
    init {
        dependencyCenter.register(LightWebPageController::class.java, adHelper)
        videoContainer = AdVideoLayerContainer(itemView.context.applicationContext, dependencyCenter = dependencyCenter, isLandingPage = isLandingPage)
        dependencyCenter.register(AdVideoHolder::class.java, this)
        dependencyCenter.register(VideoPartHolder::class.java, this)
        dependencyCenter.register(AdSignalMarker::class.java, this)
        dependencyCenter.register(AdVideoLandingNavigator::class.java, this)
        // Does nothing to the duration text when the container has no begin layer.
        VideoDataUtils.applyTimeTextStyle(this.videoContainer.videoBeginLayer?.durationTv)
    }

    /**
     * The base holder uses the container as its layer view; getVideoLayerView and
     * getVideoContainer return the same object.
     */
    override fun createMediaController(): VideoLayerView = videoContainer

    fun getVideoLayerView(): VideoLayerView = videoContainer

    override fun getVideoContainer(): ViewGroup = videoContainer

    fun getVideoLayerViewGroup(): ViewGroup = getVideoLayerView() as ViewGroup

    /**
     * Memoized: the first call builds the tracker with the current eventTag() and registers it,
     * and later calls return that same tracker.
     */
    override fun createVideoListener(): VideoFeedCallback {
        return videoController ?: AdVideoPlayTracker(eventTag()).also {
            videoController = it
            dependencyCenter.register(AdVideoPlayTracker::class.java, it)
        }
    }

    fun getVideoDockerDependency(): VideoDockerDependency? = dockerContext?.getDockerDependency(VideoDockerDependency::class.java)

    override fun getDockerContext(): DockerContext? = dockerContext

    // As the feed's own video holder does, the ad video goes full screen through no listener of its own.
    override fun getFullScreenListener(): FullScreenListener? = null

    /**
     * Calls gotoVideoLandingPage with its default arguments; nothing else happens whichever way it
     * returns.
     */
    fun handleVideoClick() {
        if (gotoVideoLandingPage()) {
            return
        }
    }

    /**
     * Logs only when the cell is an AdFeedLiveCell that AdCellHelper also treats as live. The
     * anchor and room ids may be null.
     */
    private fun reportLiveClick() {
        adFeedCell?.let {
            it.adInfo?.adModel?.let { adModel ->
                if (it is AdFeedLiveCell && AdCellHelper.isLiveAdCell(adFeedCell)) {
                    AdEventReporter.logDurationClickEvent(adModel, "click", "content", getDurationMs(), it.liveInfo?.anchorOpenId, it.liveInfo?.roomId)
                }
            }
        }
    }

    /**
     * Falls back to 0 when there is no docker context or no AdDurationProvider.
     */
    fun getDurationMs(): Long {
        return dockerContext?.getDockerDependency(AdDurationProvider::class.java)?.getDurationMs() ?: 0L
    }

    /**
     * Used with refer "shake" by both the overlay click and the shake listener. Work is posted to
     * itemView, so it runs on a later pass of the UI loop; afterwards shake is disabled and the
     * overlay hidden on either path. Nothing is posted when no cell is bound.
     */
    fun normalizeResolution(refer: String) {
        adFeedCell?.let {
            itemView.post {
                if (!gotoAd(refer)) {
                    AdJumpHelper.onAdClick(dockerContext, JumpConfig(it).apply {
                        this.refer = refer
                        eventTag = "feed_ad"
                    })
                }
                disableShake()
                hideShakeOverlay()
            }
        }
    }

    /**
     * The side layer's download button is passed only in the feed while the animated view is
     * shown. The result is the handler's answer, or false when no AdClickHandler is registered.
     */
    private fun gotoAd(refer: String): Boolean {
        val tag = eventTag()
        (dockerContext?.getDockerDependency(AdClickHandler::class.java)?.let {
            if (!isLandingPage && isAnimatedViewShown()) {
                it.handleAdClick(3, tag, refer, videoContainer.adVideoSideLayer?.downloadBtn)
            } else {
                it.handleAdClick(3, tag, refer)
            }
        } ?: false).run {
            if (this) {
                return true
            }
            return false
        }
    }

    fun handleCoverClick(): Boolean {
        //有广告落地页样式，点击广告落地页跳转视频落地页
        if (gotoVideoLandingPage()) {
            return true
        }
        return false
    }

    /**
     * Order of precedence: comment ads are never muted, channels listed by AdSettings for the
     * fragment's listId are always muted, and every other case uses the base default.
     */
    fun isMute(): Boolean {
        if (adFeedCell?.adInfo?.adModel?.isCommentAd == true) {
            return false
        }
        val fragmentInfoProvider = getDockerContext()?.getDockerDependency(IFragmentInfoProvider::class.java)
        if (AdSettings.isAdMuteChannel(fragmentInfoProvider?.listId)) {
            return true
        }
        return shouldMuteByDefault()
    }

    fun onPagePause() {
        // Cleared before hiding, so a getPlayPosition call cannot show the overlay again until
        // onPageResume.
        resumed = false
        hideShakeOverlay()
    }

    fun dismissShakeOverlay() {
        hideShakeOverlay()
    }

    /**
     * Acts only while the overlay is visible. It stops the Lottie loop, then detaches the listener
     * and unregisters the shake manager, which pairs with the registration in updateShakeOverlay.
     */
    private fun hideShakeOverlay() {
        if (shakeDrawView?.visibility == View.VISIBLE) {
            shakeDrawView?.run {
                visibility = View.GONE
            }
            shakeAnimView?.cancelAnimation()
            getShakeManager()?.setOnShakeListener(null)
            getShakeManager()?.unregister()
        }
    }

    fun onPageResume() {
        resumed = true
        // Re-checks the overlay at once against the current play position rather than waiting for
        // the next getPlayPosition call.
        updateShakeOverlay()
    }

    /**
     * Order matters: the previous hot region is removed first, and the fields are set before
     * sizing because updateVideoSize reads adFeedCell and videoModel. Returning early on a missing
     * cell, model or VideoDependency leaves videoModel assigned but the layers unbound.
     */
    fun bindCell(context: DockerContext, cell: AdFeedCell?, fromTransition: Boolean = false, position: Int = 0, showLabel: Boolean = false) {
        resetHotRegion()
        this.dockerContext = context
        this.adFeedCell = cell
        this.adPosition = position
        val videoModel = AdCellHelper.getVideoModel(cell)?.apply {
            // For a splash ad whose id is non-empty and known to SplashAdManager2, the URL list is
            // replaced by a single URL pointing at the splash video's disk cache path.
            AdCellHelper.getSplashAdId(cell)?.takeIf { it.isNotEmpty() }?.let {
                SplashAdManager2.getSplashAdById(it)?.let { model ->
                    val url = VideoModel.VideoUrl()
                    url.setUrl(model.videoDiskCachePath)
                    urlList = listOf(url)
                }
            }
        }

        // Assigned before the null check, so the base holder sees null when the cell has no video.
        this.videoModel = videoModel

        val videoDependency = dependencyCenter.resolve(VideoDependency::class.java)
        if (cell == null || videoModel == null || videoDependency == null) {
            return
        }

        if (!cell.adInfo?.adModel?.lightWebUrl.isNullOrEmpty()) {
            adHelper.bind(context.activity, cell.adInfo?.adModel)
        }
        getVideoView().background = null
        // The size just computed is replayed right away so the base view reacts to it.
        updateVideoSize()
        videoSize?.let { onVideoSizeChanged(it) }
        preloadVideo(videoModel!!)
        bind(cell, videoModel)
        // The side layer is bound only in the feed, and unBindCell unbinds it again.
        if (!isLandingPage) {
            videoContainer.adVideoSideLayer?.bind(context, cell, videoModel)
        }
        videoContainer.normalVideoControllerLayer?.bind(context, cell, isLandingPage, false)

        bindEndLayer(context)
        getVideoView().setSpeedListener(this)
        dependencyCenter.resolve(AdPartViewHost::class.java)?.setPartView(AdPartViewHolder.videoId, getVideoView())
        dependencyCenter.resolve(AdVideoPlayerView::class.java)?.bindVideoView(getVideoView())
        videoContainer.videoAdLabelLayer?.bind(cell, showLabel, isAnimatedViewShown())
        // Each bind reports not visible to any registered AdVisibilityListener.
        dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(false)

        // Added after the layers are bound, so the scan in addHotRegion can find the controller
        // layer inside the container.
        addHotRegion(context)

        // Live cells get no shake overlay; updateShakeOverlay also rejects them.
        if (!AdCellHelper.isLiveAdCell(cell)) {
            addShakeOverlay(context)
        }
    }

    private fun isAnimatedViewShown(): Boolean {
        // False when no AdAnimatedView is registered.
        return dependencyCenter.resolve(AdAnimatedView::class.java)?.isShown ?: false
    }

    /**
     * Applies the shake threshold and interval from AdSettings, drops any earlier overlay, then
     * inflates a new one with a black background whose alpha is 255 times shakeSensitivity (0.4
     * gives 102). It starts hidden, and updateShakeOverlay decides at once whether to show it.
     */
    private fun addShakeOverlay(context: DockerContext) {
        getShakeManager()?.setThreshold(AdSettings.getAdShakeAccelerationThreshold().toFloat())
        getShakeManager()?.setTimeInterval(AdSettings.getAdShakeTimeInterval())
        removeShakeOverlay()
        shakeDrawView = LayoutInflater.from(context).inflate(R.layout.ad_m_shake_overlay_layer, videoContainer as ViewGroup, false)?.apply {
            findViewById<FrameLayout>(R.id.shake_layout)?.setBackgroundColor(
                    Color.argb((255 * shakeSensitivity).toInt(), 0, 0, 0))
        }
        shakeAnimView = shakeDrawView?.findViewById(R.id.shake_lottie_view)
        // Adding at index childCount puts the overlay above every layer the container holds at
        // this point.
        videoContainer.addView(shakeDrawView, videoContainer.childCount)
        shakeDrawView?.setOnClickListener {
            normalizeResolution("shake")
        }
        shakeDrawView?.visibility = View.GONE
        updateShakeOverlay()
    }

    private fun canInterceptTap(): Boolean {
        return isInHotRegion()
    }

    private fun isInHotRegion(): Boolean {
        // Whether a tap counts is decided by the helper from adPosition and the cell's ad info.
        return AdVideoHotRegionHelper.isInHotRegion(adPosition, adFeedCell?.adInfo)
    }

    /**
     * Skipped when the helper reports the hot region disabled. A failing detector constructor is
     * swallowed, and the null detector is still passed on.
     */
    private fun addHotRegion(context: DockerContext) {
        if (!AdVideoHotRegionHelper.isHotRegionEnabled(adFeedCell?.adInfo)) {
            return
        }
        try {
            gestureDetector = GestureDetector(context, adGestureListener)
        } catch (e: Throwable) {
        }
        val controllerLayer = videoContainer.iVideoControllerLayer
        var index = 0
        // Linear scan for the controller layer; when it is absent, index ends at childCount.
        while (index < videoContainer.childCount && videoContainer.getChildAt(index) != controllerLayer) {
            index++
        }
        // the hot region goes right above the controller layer, or on top if there is none
        val nextIndex = index + 1
        // Examples with four children: controller at 1 gives nextIndex 2, so the region goes above
        // it; controller at 3 or absent gives nextIndex 4 or 5, so -1 is passed.
        AdVideoHotRegionHelper.addHotRegionView(context = context,
                position = if (nextIndex >= videoContainer.childCount) -1 else nextIndex,
                parentLayer = videoContainer as ViewGroup,
                gestureDetector = gestureDetector,
                gestureListener = adGestureListener)
    }

    private fun resetHotRegion() {
        gestureDetector = null
        AdVideoHotRegionHelper.removeHotRegionView(videoContainer as ViewGroup)
    }

    /**
     * Runs on each getPlayPosition call. Both fields start at 0, so the helper hears nothing until
     * adPosition changes.
     */
    private fun updateHotRegionPosition() {
        if (lastPosition == adPosition) {
            return
        }
        lastPosition = adPosition
        AdVideoHotRegionHelper.onPositionChanged(adPosition, adFeedCell?.adInfo)
    }

    /**
     * The feed always uses "feed_ad". A landing page uses jumpConfig's eventTag only when
     * goDetailFromVideoDetail is true and that tag is non-null, and otherwise "landing_ad".
     */
    private fun eventTag(): String = if (isLandingPage) {
        jumpConfig?.takeIf { it.goDetailFromVideoDetail }?.eventTag ?: "landing_ad"
    } else {
        "feed_ad"
    }

    /**
     * "otherclick" only on landing pages not reached from video detail; feed and video-detail
     * cases use "click".
     */
    private fun eventAction(): String = if (isLandingPage && jumpConfig?.goDetailFromVideoDetail != true) {
        "otherclick"
    } else {
        "click"
    }

    override fun onPlayerConfigChanged(playerConfig: PlayerConfigBuilder) {
        playerConfig.applyDefaults()
    }

    override fun getSupVideoView(): SupVideoView = getVideoView()

    override fun getVideoBounds(): Rect? {
        return ViewHelper.getBoundsInWindow(getVideoView())
    }

    /**
     * Base handling runs first. State 1 shows the live status for live cells. State 5 leaves full
     * screen, hides the live status and hides the shake overlay.
     */
    override fun onPlayStateChanged(state: Int) {
        super.onPlayStateChanged(state)
        when (state) {
            1 -> {
                if (AdCellHelper.isLiveAdCell(adFeedCell)) {
                    setLiveStatusVisible(true)
                }
            }
            5 -> {
                if (getVideoView().isFullScreen()) getVideoView().exitFullScreen()
                if (AdCellHelper.isLiveAdCell(adFeedCell)) {
                    setLiveStatusVisible(false)
                }
                hideShakeOverlay()
            }
        }
    }

    /**
     * Splash ads and landing pages always get the normal size. Otherwise the AdAnimatedView
     * decides: none registered gives normal, animating and expanded gives expanded, not animating
     * with a positive duration gives the animating size, and anything else gives normal. Without a
     * model nothing changes.
     */
    private fun updateVideoSize() {
        val videoModel = videoModel ?: return
        val splashAdId = AdCellHelper.getSplashAdId(adFeedCell)
        if (!splashAdId.isNullOrEmpty() || isLandingPage) {
            updateNormalVideoSize(videoModel)
        } else {

            val adAnimatedView = dependencyCenter.resolve(AdAnimatedView::class.java)
            if (adAnimatedView == null) {
                updateNormalVideoSize(videoModel)
            } else {
                val isAnimating = adAnimatedView.isAnimating
                when {
                    isAnimating && adAnimatedView.isExpanded -> {
                        updateExpandedVideoSize(videoModel)
                    }
                    isAnimating.not() && adAnimatedView.animationDuration > 0 -> {
                        updateAnimatingVideoSize(videoModel, adAnimatedView.animationDuration)
                    }
                    else -> {
                        updateNormalVideoSize(videoModel)
                    }
                }
            }
        }
    }

    /**
     * screenWidth is a companion field, so every sizing call on any holder rewrites it. When the
     * model height is 0, the aspect ratio falls back to the minimum ratio plus 0.1.
     */
    private fun updateAnimatingVideoSize(model: VideoModel, duration: Int) {
        screenWidth = VideoDataUtils.getMinScreenSide(getVideoView().context)
        // Example: screenWidth 1080, a default ratio of 1.78 and no extra height give width 606. A
        // 1920x1080 model then gives calHeight 1078 and maxWidth max(1078, 1080) = 1080.
        val width = (screenWidth / FeedVideoSizeConfig.getDefaultAspectRatio()).toInt() + AdViewHelper.getExtraHeight(duration)
        val aspectRatio = if (model.height > 0) model.width.toFloat() / model.height else (FeedVideoSizeConfig.getMinAspectRatio() + 0.1).toFloat()
        val calHeight = (width * aspectRatio).toInt()
        val maxWidth = Math.max(calHeight, screenWidth)
        val videoSize = VideoSize(calHeight, width, maxWidth, width, maxWidth, width)

        val params = getVideoView().layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = videoSize.width
        params.height = videoSize.height
        getVideoView().layoutParams = params
        getVideoView().setDisplayMode(3, aspectRatio)
        this.videoSize = videoSize
    }

    private fun updateExpandedVideoSize(model: VideoModel) {
        screenWidth = VideoDataUtils.getMinScreenSide(getVideoView().context)
        // All three pairs passed to VideoSize are the same (calHeight, width).
        val width = (screenWidth * AdViewHelper.getHorizonHighRate()).toInt()
        val aspectRatio = if (model.height > 0) model.width.toFloat() / model.height else (FeedVideoSizeConfig.getMinAspectRatio() + 0.1).toFloat()
        val calHeight = (width * aspectRatio).toInt()
        val videoSize = VideoSize(calHeight, width, calHeight, width, calHeight, width)

        val params = getVideoView().layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = videoSize.width
        params.height = videoSize.height
        getVideoView().layoutParams = params
        getVideoView().setDisplayMode(3, aspectRatio)
        this.videoSize = videoSize
    }

    /**
     * The box depends on the page: landing pages use screenWidth by sideMargin, splash ads a
     * square box fitted by width, and ordinary ads a box whose height depends on the aspect ratio.
     * Display mode is 2 for splash and 1 otherwise.
     */
    private fun updateNormalVideoSize(model: VideoModel) {
        val splashAdId = AdCellHelper.getSplashAdId(adFeedCell)
        val isSplashAd = splashAdId.isNullOrEmpty().not()

        screenWidth = VideoDataUtils.getMinScreenSide(getVideoView().context)
        val aspectRatio = if (model.height > 0) model.width.toFloat() / model.height else (FeedVideoSizeConfig.getMinAspectRatio() + 0.1).toFloat()
        val videoSize = when {
            // 详情页 & 落地页
            isLandingPage -> calcVideoSize(model, screenWidth, sideMargin)
            // 开屏广告
            isSplashAd -> {
                val height = (screenWidth * 1.0).toInt()
                calcVideoSizeAdaptive(model, screenWidth, height)
            }
            // 普通广告
            else -> {
                // At or below the vertical ratio the height is screenWidth divided by the default
                // ratio; above it the box is square. With screenWidth 1080 and a wider video, the
                // box is 1080x1080 before fitting.
                val height = if (aspectRatio <= FeedVideoSizeConfig.getVerticalAspectRatio()) (screenWidth / FeedVideoSizeConfig.getDefaultAspectRatio()).toInt() else screenWidth
                calcVideoSize(model, screenWidth, height)
            }
        }
        val params = getVideoView().layoutParams ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.width = videoSize.width
        params.height = videoSize.height
        getVideoView().layoutParams = params
        getVideoView().setDisplayMode(if (isSplashAd) 2 else 1, aspectRatio)
        this.videoSize = videoSize
    }

    /**
     * An immersive landing page takes the full width and the real content height minus 80 dp,
     * without fitting. Otherwise, if the box height plus the bottom margin reaches the long screen
     * side, the margin is subtracted, and the model is fitted inside the box.
     */
    private fun calcVideoSize(model: VideoModel, videoWidth: Int, videoHeight: Int): VideoSize {
        val cellItemBottomMargin = getVideoView().resources.getDimensionPixelSize(R.dimen.ad_cell_item_height_margin)
        val screenHeight = VideoDataUtils.getMaxScreenSide(getVideoView().context)

        if (isImmersiveLandingPage()) {
            val realVideoHeight = getRealVideoHeight() - UIUtils.dip2Px(getVideoView().context, 80f).toInt()
            return VideoSize(videoWidth, realVideoHeight, videoWidth, realVideoHeight, videoWidth, realVideoHeight)
        }

        // Example: long side 2340, margin 30, box height 2320; 2350 is at least 2340, so the
        // adjusted height is 2290.
        val adjustedVideoHeight = if (videoHeight + cellItemBottomMargin >= screenHeight) videoHeight - cellItemBottomMargin else videoHeight
        val realSize = VideoDataUtils.fitInside(intArrayOf(model.width, model.height), intArrayOf(videoWidth, adjustedVideoHeight))
        // The three pairs are the fitted size, the full width with the fitted height, and the full
        // width with the adjusted height.
        return VideoSize(realSize[0], realSize[1], videoWidth, realSize[1], videoWidth, adjustedVideoHeight)
    }

    private fun isImmersiveLandingPage(): Boolean {
        // All three conditions are needed: a landing page, an immersive activity and a vertical
        // video.
        return isLandingPage && AdCellHelper.isImmersiveActivity(dockerContext?.activity) && AdCellHelper.isVerticalVideo(adFeedCell)
    }

    /**
     * Gives 0 when there is no docker context or activity. On notched devices the content view's
     * top offset is subtracted from its height.
     */
    private fun getRealVideoHeight(): Int {
        var realVideoHeight: Int = 0
        dockerContext?.let { dockerContext ->
            dockerContext.activity?.let { activity ->
                realVideoHeight = if (DeviceInfoUtil.hasNotch(activity)) {
                    DeviceInfoUtil.getContentViewHeight(activity) - DeviceInfoUtil.getContentViewTop(activity)
                } else {
                    DeviceInfoUtil.getContentViewHeight(activity)
                }
            }
        }
        return realVideoHeight
    }

    /**
     * Same margin rule as calcVideoSize, but the model is fitted by width rather than inside the
     * box, and there is no immersive branch.
     */
    private fun calcVideoSizeAdaptive(model: VideoModel, videoWidth: Int, videoHeight: Int): VideoSize {
        val cellItemBottomMargin = getVideoView().resources.getDimensionPixelSize(R.dimen.ad_cell_item_height_margin)
        val screenHeight = VideoDataUtils.getMaxScreenSide(getVideoView().context)

        val adjustedVideoHeight = if (videoHeight + cellItemBottomMargin >= screenHeight) videoHeight - cellItemBottomMargin else videoHeight
        val realSize = VideoDataUtils.fitByWidth(intArrayOf(model.width, model.height), intArrayOf(videoWidth, adjustedVideoHeight))
        return VideoSize(realSize[0], realSize[1], videoWidth, realSize[1], videoWidth, adjustedVideoHeight)
    }

    /**
     * Has an effect only for live cells whose bindLiveEndLayer created a controller.
     */
    fun playLiveStatusAnim() {
        if (!AdCellHelper.isLiveAdCell(adFeedCell)) {
            return
        }
        liveStatusController?.playAnim()
    }

    /**
     * A full-screen player is not released, so full-screen playback survives detaching; the
     * model's cache is still updated, and live animation and shake overlay are stopped.
     */
    override fun onDetached() {
        super.onDetached()
        if (!getVideoView().isFullScreen()) {
            getVideoView().release()
        }
        videoModel?.let { updateCacheForVideo(it) }
        if (AdCellHelper.isLiveAdCell(adFeedCell)) {
            liveStatusController?.stopAnim()
        }
        hideShakeOverlay()
    }

    /**
     * Undoes bindCell: layers reset, speed listener removed, the handoff helper synced one last
     * time and dropped, then the hot region, live status view and shake overlay removed.
     */
    fun unBindCell() {
        adHelper.unbind()
        actionButton?.reset()
        videoContainer.adVideoSideLayer?.unbind()
        videoContainer.videoAdLabelLayer?.unbind()
        (videoContainer.iVideoEndLayer as AdVideoEndLayer?)?.reset()
        getVideoView().removeSpeedListener(this)
        videoEntryHelper?.sync()
        videoEntryHelper = null
        liveStatusController?.setOnClickListener(null)
        resetHotRegion()
        removeLiveStatusView()
        removeShakeOverlay()
    }

    /**
     * Hiding first unregisters the shake manager. The view and its references are dropped only
     * when the overlay's parent is the container.
     */
    private fun removeShakeOverlay() {
        hideShakeOverlay()
        shakeDrawView?.takeIf { it.parent == videoContainer }?.run {
            videoContainer.removeView(this)
            shakeDrawView = null
            shakeAnimView = null
        }
    }

    /**
     * Jumps only in the feed, when coming from a comment or when the setting is on, and only with
     * a context and an ad model. Playback stops when the state is 5, or when the end layer is
     * visible; otherwise it keeps playing. The mute flag comes from the global VideoConfig.
     * Returns true only when a jump was issued.
     */
    override fun gotoVideoLandingPage(refer: String, fromComment: Boolean, commentId: Long): Boolean {
        AdCellHelper.logAdEvent(adFeedCell, "AdFeedGoToLadingPage", "entry", refer)

        if (!isLandingPage && (fromComment || AdSettings.isVideoLandpageFromFeed())) {
            val context = dockerContext
            val cell = adFeedCell
            if (context != null && cell?.adInfo?.adModel != null) {
                if (getVideoView().getPlayState() != 5) {
                    val videoEndLayer = videoContainer.videoEndLayer
                    if (videoEndLayer?.getLayerView()?.visibility == View.VISIBLE) {
                        getVideoView().stopPlay()
                    }
                } else {
                    getVideoView().stopPlay()
                }
                AdCellHelper.logAdEvent(cell, "AdFeedGoToLadingPage", "handle", refer)
                val jumpConfig = JumpConfig(cell).apply {
                    eventTag = "feed_ad"
                    this.refer = refer
                    goDetail = true
                    goDetailMuteVideo = VideoConfig.getInstance().isVideoMute()
                    goDetailFromComment = fromComment
                    goDetailCommentId = commentId
                }
                AdJumpHelper.onAdClick(context, jumpConfig)
                return true
            }
        }
        return false
    }

    /**
     * Snapshots the current video model's play state for a later shouldAutoPlay,
     * isPlaybackCompleted or isFinished check; it always returns true.
     */
    fun startVideoHandoff(): Boolean {
        videoEntryHelper = VideoEndHelper.create(videoModel)
        videoEntryHelper?.sync()
        return true
    }

    /**
     * The helper is read once and cleared first, so only the first call after a handoff sees it.
     * It returns false when the helper applies (landing page, or matching this holder) and
     * playback was stopped or was running: started, not paused, not completed.
     */
    fun shouldAutoPlay(): Boolean {
        val helper = videoEntryHelper
        videoEntryHelper = null
        if (helper?.let {
                    (isLandingPage || it.matches(this)) && (it.isStopped() || (!it.isCompleted() && it.isStarted() && !it.isPaused()))
                } == true) {
            return false
        }
        // && binds tighter than ||: the result is true on Wi-Fi with background play off, or on
        // mobile with autoplay off; otherwise false.
        return BaseNetworkUtils.isWifi(dockerContext) && !AdSettings.isVideoBackgroundPlay() || BaseNetworkUtils.isMobile(dockerContext) && !AdSettings.isVideoAutoPlay()
    }

    /**
     * An applicable helper decides alone, and when it is completed the end layer is shown while
     * the begin layer and side view are hidden. Without one, the base result counts, or a visible
     * end layer.
     */
    override fun isPlaybackCompleted(): Boolean {
        val helper = videoEntryHelper
        (helper?.let { if (isLandingPage || it.matches(this)) it else null })?.run {
            if (this.isCompleted()) {
                videoContainer.videoEndLayer?.run {
                    layerView?.visibility = View.VISIBLE
                    this.updateVisibility(true)
                }
                videoContainer.videoBeginLayer?.getLayerView()?.visibility = View.GONE
                videoContainer.adVideoSideLayer?.setShowSideView(false)
            }
            return this.isCompleted()
        }
        return super.isPlaybackCompleted() || videoContainer.videoEndLayer?.run {
            layerView?.visibility == View.VISIBLE
        } ?: false
    }

    /**
     * A helper that applies gives true only when it is paused and not completed. With no helper,
     * or one that does not apply, the inner run yields null and the base isFinished() decides.
     */
    override fun isFinished(): Boolean {
        var replay = false
        videoEntryHelper?.run {
            (if (isLandingPage || matches(this@AdVideoHolder)) this@run else null)?.run {
                replay = !isCompleted() && isPaused()
            }
        } ?: run {
            replay = super.isFinished()
        }
        return replay
    }

    /**
     * Logs "mute" or "vocal" under the page's tag when an ad model exists, and returns false in
     * every case.
     */
    fun onMuteButtonClick(mute: Boolean): Boolean {
        adFeedCell?.adInfo?.adModel?.let {
            AdEventReporter.logVideoProgress(
                    it, if (isLandingPage) "landing_ad" else "feed_ad", if (mute) "mute" else "vocal")
        }
        return false
    }

    /**
     * Same logging as onMuteButtonClick, also returning false in every case.
     */
    fun onVolumeMuteChanged(mute: Boolean): Boolean {
        adFeedCell?.adInfo?.adModel?.let {
            AdEventReporter.logVideoProgress(
                    it, if (isLandingPage) "landing_ad" else "feed_ad", if (mute) "mute" else "vocal")
        }
        return false
    }

    /**
     * Each call moves hot-region tracking, side-layer progress and the shake overlay forward, then
     * mirrors the position to any registered AdVideoPlayerView before returning it.
     */
    override fun getPlayPosition(): Long {
        updateHotRegionPosition()
        videoContainer.adVideoSideLayer?.updateProgress()
        updateShakeOverlay()
        val playPosition = super.getPlayPosition()
        dependencyCenter.resolve(AdVideoPlayerView::class.java)?.seekTo(playPosition)
        return playPosition
    }

    /**
     * The overlay shows only while resumed and with the position between shakeMinPosition and
     * shakeMaxPosition. Reaching the maximum hides it. Showing it loops the Lottie animation,
     * registers the shake listener and disables shake on the ad info, so later checks return early
     * and it does not reappear once hidden for this cell.
     */
    private fun updateShakeOverlay() {
        val overlay = shakeDrawView ?: return
        val position = getVideoView().getCurrentPosition()
        if (!resumed) {
            return
        }

        when {

            // Checked before the enable flags, so a visible overlay is hidden once the position
            // passes the maximum even after disableShake.
            position >= shakeMaxPosition -> {
                hideShakeOverlay()
                return
            }

            position < shakeMinPosition -> {
                return
            }

            !resumed || adFeedCell?.adInfo?.isShakeEnable() != true || AdCellHelper.isLiveAdCell(adFeedCell)
                    || !shakeEnabled || videoContainer.isFullScreen() -> {
                return
            }
        }

        if (overlay.visibility == View.VISIBLE) {
            return
        }

        overlay.visibility = View.VISIBLE
        shakeAnimView?.repeatCount = LOTTIE_REPEAT_CONSTANT
        shakeAnimView?.playAnimation()
        disableShake()
        getShakeManager()?.register()
        getShakeManager()?.setOnShakeListener(object : ShakeManager.OnShakeListener {
            override fun onShake() {
                normalizeResolution("shake")
            }
        })
    }

    /**
     * True on landing pages, or when width divided by height is below the minimum aspect ratio; a
     * zero height skips the ratio test, and the base value is the last resort.
     */
    override fun shouldUseSolidBackground(): Boolean {
        val model = videoModel?.takeIf { it.height > 0 }
        val widthRatio = model != null && model.width.toFloat() / model.height < FeedVideoSizeConfig.getMinAspectRatio()

        return isLandingPage || widthRatio || super.shouldUseSolidBackground()
    }

    override fun preloadVideo(videoModel: VideoModel) {
        // Preloads when any one of the three preload flags is on.
        if (VideoConfig.getInstance().isPreloadEnabled() || VideoConfig.getInstance().isAdPreloadEnabled() || VideoConfig.getInstance().isFeedPreloadEnabled()) {
            super.preloadVideo(videoModel)
        }
    }

    fun isSameSplashAd(splashAdId: String): Boolean {
        // An empty id never matches, even when the bound cell has no splash id.
        return if (splashAdId.isEmpty()) false else splashAdId == AdCellHelper.getSplashAdId(adFeedCell)
    }

    /**
     * Animates the incoming videoView from its own place and size onto this holder's view over 650
     * ms, then swaps it in. When the holder's view has no ViewGroup parent, the view is not a
     * CommonVideoView, or the page is not visible, the listener gets attach, progress 1 and detach
     * at once.
     */
    fun startTransition(videoView: View, transitionType: Int, transitionListener: AdViewHolder.AdViewCallback) {
        val audioViewRef = getVideoView()
        val parent = audioViewRef.parent as? ViewGroup
        if (parent == null || videoView !is CommonVideoView) {
            transitionListener.onAttach()
            transitionListener.onProgress(1f)
            transitionListener.onDetach()
            return
        }
        val fragmentInfoProvider = dockerContext?.getDockerDependency(IPageVisibilityProvider::class.java)

        //非当前可见页面，跳过scale 动画
        if (fragmentInfoProvider?.isPageVisible() != true) {
            transitionListener.onAttach()
            transitionListener.onProgress(1f)
            transitionListener.onDetach()
            return
        }

        val startPos = IntArray(2)
        audioViewRef.getLocationOnScreen(startPos)
        val fromPos = IntArray(2)
        videoView.getLocationOnScreen(fromPos)
        val fromWidth = audioViewRef.width
        val fromHeight = audioViewRef.height
        val toWidth = videoView.width
        val toHeight = videoView.height
        val offsetX = startPos[0] - fromPos[0]
        val offsetY = startPos[1] - fromPos[1]
        // Example: holder view 1080x608 and incoming 1080x1920 give scaleX 1 and scaleY about
        // 0.317.
        val targetScaleX = fromWidth * 1f / toWidth
        val targetScaleY = fromHeight * 1f / toHeight
        val startTranslationX = videoView.translationX
        val startTranslationY = videoView.translationY
        val startVolume = videoView.volume
        val mute = isMute()
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                val value = it.animatedValue as Float
                // With any zero size a target scale is infinite or NaN, so geometry updates are
                // skipped while progress and volume still advance.
                val hasZeroSize = intArrayOf(fromWidth, fromHeight, toWidth, toHeight).any { size -> size == 0 }
                if (hasZeroSize.not()) {
                    videoView.scaleX = (targetScaleX - 1) * value + 1
                    videoView.scaleY = (targetScaleY - 1) * value + 1
                    // Views scale about their center by default, so half the shrinkage is
                    // subtracted to keep the left and top edges following offset. At value 1 with
                    // toWidth 1080 and scaleX 0.5, 270 is taken off.
                    videoView.translationX = startTranslationX + (offsetX * value - toWidth * (1 - videoView.scaleX) * 1f / 2)
                    videoView.translationY = startTranslationY + (offsetY * value - toHeight * (1 - videoView.scaleY) * 1f / 2)
                    videoView.invalidate()
                }
                // The volume ramps from 0 to its starting value unless transitionType is 2 or the
                // holder is muted.
                if (transitionType != 2 && mute.not()) {
                    val volume = startVolume * value
                    videoView.setVolume(volume, volume)
                }
                transitionListener.onProgress(value)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    dockerContext?.let {
                        val realScreenWidth = DeviceInfoUtil.getRealScreenWidth(it)
                        val realScreenHeight = DeviceInfoUtil.getRealScreenHeight(it)
                        val splashAdWH = SplashAdManager2.getSplashAdSize()
                        // The display mode changes only when the splash size has no zero side and
                        // SplashAdManager2 matches it to the real screen size.
                        if (splashAdWH.any { size -> size == 0 }.not() && SplashAdManager2.isSizeMatched(realScreenWidth, realScreenHeight, splashAdWH[0], splashAdWH[1])) {
                            videoView.setDisplayMode(2, splashAdWH[0].toFloat() / splashAdWH[1])
                        }
                    }
                    transitionListener.onAttach()
                    if (transitionType != 2) {
                        videoView.setMute(mute)
                    }
                }

                override fun onAnimationEnd(animation: Animator?) {
                    videoView.translationX = 0f
                    videoView.translationY = 0f
                    videoView.scaleY = 1.0f
                    videoView.scaleX = 1.0f
                    // The swap happens only if the page is still visible when the animation ends;
                    // the transforms are reset and onDetach is called either way.
                    dockerContext?.getDockerDependency(IPageVisibilityProvider::class.java)?.takeIf { it.isPageVisible() }?.run {
                        replaceVideoView(parent, videoView)
                    }
                    transitionListener.onDetach()
                }
            })
            duration = 650
            interpolator = InterpolatorHelper.getLinearInterpolator()
        }
        animator.start()
    }

    /**
     * Swaps without animation; does nothing unless the holder's view has a ViewGroup parent and
     * the view is a CommonVideoView.
     */
    fun attachVideoView(videoView: View) {
        getVideoView().parent?.let {
            if (it is ViewGroup && videoView is CommonVideoView) {
                replaceVideoView(it, videoView)
            }
        }
    }

    /**
     * Both views lose their controller layer, play listener and background click. The incoming
     * view leaves its old parent and is added to the group with the old view's layout params.
     * Rebinding the cell then reattaches the layers and listeners. The tracker and stats helper
     * are told playback continues, and VideoPlayerManager's previous current view is released
     * before the new one is registered.
     */
    private fun replaceVideoView(group: ViewGroup, view: CommonVideoView) {
        val newVideoView = getVideoView()
        newVideoView.resetControllerLayer()
        newVideoView.resetPlayListener()
        newVideoView.backgroundView.setOnClickListener(null)
        val params = newVideoView.layoutParams
        group.removeView(newVideoView)

        view.resetControllerLayer()
        view.resetPlayListener()
        view.backgroundView.setOnClickListener(null)
        (view.parent as? ViewGroup)?.removeView(view)
        setVideoView(view)

        group.addView(view, params)

        dockerContext?.let {
            bindCell(it, adFeedCell, true, adPosition, false)
        }

        (videoController as? AdVideoPlayTracker)?.onVideoViewReplaced(adFeedCell, getVideoView().getCurrentPosition())
        statsHelper?.let {
            it.setContinuePlay(true)
            it.setShowCover(false)
            it.onPlayStateChanged(3)
        }
        onPlayStateChanged(3)

        VideoPlayerManager.getCurrentVideoView()?.release()
        VideoPlayerManager.setCurrentVideoView(view, view.playerConfig)
    }

    private fun bindEndLayer(context: DockerContext) {
        // cell必须非空
        val cell = adFeedCell ?: return
        // context必须非空
        val dok = dockerContext ?: return

        val model = cell.adInfo?.adModel ?: return
        // Type 27 gets the live end layer and returns before any action-button setup.
        if (cell.cellType == 27) {
            bindLiveEndLayer()
            return
        }
        // Uses the same test as the animating branch of updateVideoSize.
        if (shouldUseAnimatedEndLayer()) {
            bindAnimatedEndLayer(dok)
            return
        }

        val isLayerTypeTwo = model.abExtra?.layerType == 2

        if (isLayerTypeTwo) {
            (videoContainer.iVideoEndLayer as AdVideoEndLayer?)?.showAvatarStyle()
        } else {
            (videoContainer.iVideoEndLayer as AdVideoEndLayer?)?.showDefaultStyle()
        }

        actionButton = videoContainer.videoEndLayer?.endActionButton
        // Lets the end button's clicks go through the AdClickHandler; false when there is no
        // context or handler.
        actionButton?.clickProxy = object : AdClickInterceptor {
            override fun intercept(tag: String, refer: String): Boolean {
                return dockerContext?.let {
                    it.getDockerDependency(AdClickHandler::class.java)?.handleAdClick(3, tag, refer)
                } ?: false
            }
        }

        // The button is shown for layer types 1 and 2 and hidden for any other value, including a
        // missing abExtra.
        val isActionButtonVisible = model.abExtra?.layerType == 1
                || model.abExtra?.layerType == 2

        if (isActionButtonVisible) {
            actionButton?.visibility = View.VISIBLE
            actionButton?.bindAd(dok, cell, dependencyCenter,
                    SimpleAdActionButton.ClickLogConfig(eventTag(), "bg_",
                    eventAction(), isLandingPage, false, jumpConfig?.goDetailFromVideoDetail == true,
                    false, if (isLandingPage) "landing_finish_button" else "feed_finish_button"))

            if (AdCellHelper.hasValidButtonStyle(cell)) {
                try {
                    actionButton?.let {
                        // mutate() keeps the color change off other users of the same drawable. If
                        // parseColor throws, the assignment is skipped and the earlier background
                        // stays.
                        it.background = (it.resources?.getDrawable(R.drawable.ad_bg_action_button_active_round_theme_color)?.mutate() as? GradientDrawable)?.apply {
                            setColor(Color.parseColor(model.themeColor))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            actionButton?.visibility = View.GONE
        }

        if (isLayerTypeTwo) {
            val userInfo = AdCellHelper.getUserInfo(cell)
            val avatarView = videoContainer.videoEndLayer?.avatarIv
            val nameView = videoContainer.videoEndLayer?.nameTv

            avatarView?.hierarchy?.setFailureImage(AdAvatarHelper.getPlaceholderResId(userInfo?.name, true))
            FrescoHelper.load(avatarView, userInfo?.avatar?.imageUrlList,
                    ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(ResizeOptions(avatarSize, avatarSize)), null)

            nameView?.text = AdCellHelper.getUserDisplayName(userInfo)
            // Avatar and name taps forward to the action button, with FreqLimitClickListener
            // applied.
            val labelClickListener = object : FreqLimitClickListener() {
                override fun doClick(v: View) {
                    actionButton?.performClick()
                }
            }

            avatarView?.setOnClickListener(labelClickListener)
            nameView?.setOnClickListener(labelClickListener)
        }
    }

    /**
     * No click proxy is set, so the button uses its own handling; the finish-button tag is
     * "feed_finish_button" even on landing pages.
     */
    private fun bindAnimatedEndLayer(context: DockerContext) {
        (videoContainer.iVideoEndLayer as AdVideoEndLayer).showAnimatedStyle()
        actionButton = videoContainer.videoEndLayer.endActionButton
        actionButton?.clickProxy = null
        actionButton?.bindAd(context, adFeedCell, dependencyCenter,
                SimpleAdActionButton.ClickLogConfig(eventTag(), "bg_",
                eventAction(), isLandingPage, false, false,
                false, "feed_finish_button"))

        bindEndLayerUserInfo(videoContainer.videoEndLayer.avatarIv, videoContainer.videoEndLayer.nameTv, videoContainer.videoEndLayer.titleTv)
    }

    /**
     * Returns before touching any view when no cell or ad model is bound. Each view that is
     * present forwards clicks to the action button.
     */
    private fun bindEndLayerUserInfo(avatarView: SimpleDraweeView?, nameView: TextView?, contentView: TextView?) {
        if (adFeedCell == null) {
            return
        }

        val userInfo = AdCellHelper.getUserInfo(adFeedCell)
        if (adFeedCell?.adInfo?.adModel == null) {
            return
        }

        avatarView?.let {
            it.hierarchy?.setFailureImage(AdAvatarHelper.getPlaceholderResId(userInfo?.name, true))
            FrescoHelper.load(it, userInfo?.avatar?.imageUrlList, ImageRequestBuilderParamWithoutUri.emptyParam().setResizeOptions(ResizeOptions(avatarSize, avatarSize)), null)
            it.setOnClickListener(FreqLimitClickListener.create {
                actionButton?.performClick()
            })
        }

        nameView?.let {
            it.text = AdCellHelper.getUserDisplayName(userInfo)
            it.setOnClickListener(FreqLimitClickListener.create {
                actionButton?.performClick()
            })
        }

        contentView?.let {
            it.text = AdCellHelper.getTextContent(adFeedCell)
            it.setOnClickListener(FreqLimitClickListener.create {
                actionButton?.performClick()
            })
        }
    }

    private fun shouldUseAnimatedEndLayer(): Boolean {
        // False when no AdAnimatedView is registered.
        return dependencyCenter.resolve(AdAnimatedView::class.java)?.run {
            !isAnimating && animationDuration > 0
        } ?: false
    }

    /**
     * Falls back to the application context when the video view has none, and passes an empty
     * string when the cell has no SaaS live info. The live status controller is null when
     * ILiveSaasService is not available.
     */
    private fun bindLiveEndLayer() {
        if (adFeedCell == null || adFeedCell!!.cellType != 27) {
            return
        }

        val mRootView = getVideoView()
        val context = mRootView.context ?: ContextSupplier.applicationContext
        //直播数据
        val cell = adFeedCell as? AdFeedLiveCell
        val dataJson = cell?.saasLiveInfo ?: ""

        (videoContainer.iVideoEndLayer as AdVideoEndLayer?)?.apply {
            showLiveStyle()
            endActionButton?.setOnClickListener {
                (adFeedCell as? AdFeedLiveCell)?.let {
                    reportLiveClick()
                    AdCellHelper.openLiveRoomFromCell(context, it)
                }
            }

            adVideoActionEndView?.setOnClickListener {
                (videoContainer.iVideoEndLayer as AdVideoEndLayer?)?.onActionEndClick()
            }
        }

        liveStatusController = ServiceManager.getService(ILiveSaasService::class.java)
                ?.addLiveStatusView(context, dataJson, getVideoView() as ViewGroup)
        liveStatusController?.setOnClickListener(clickListener)
    }

    private fun setLiveStatusVisible(visible: Boolean) {
        // No effect before bindLiveEndLayer has created a controller.
        if (visible) {
            liveStatusController?.showStatusView()
        } else {
            liveStatusController?.hideStatusView()
        }
    }

    private fun removeLiveStatusView() {
        (ServiceManager.getService(ILiveSaasService::class.java))
                ?.removeLiveStatusView(getVideoView() as ViewGroup)
        // The controller reference is dropped even when the service is unavailable.
        liveStatusController = null
    }

    /**
     * Only hiding is handled here; becoming visible again relies on onPageResume or the next
     * getPlayPosition call.
     */
    fun onPageVisibleChanged(visible: Boolean) {
        if (!visible) {
            hideShakeOverlay()
        }
    }

    fun disableShake() {
        // The flag lives on the cell's ad info, so the overlay stays off for that data while the
        // same cell object is bound again.
        adFeedCell?.adInfo?.setShakeEnable(false)
    }

    /**
     * Null when the global shake switch is off, or when the activity does not host a ShakeManager.
     */
    fun getShakeManager(): ShakeManager? {
        if (!shakeEnabled) {
            return null
        }
        return (dockerContext?.activity as? ShakeManagerHost)?.shakeManager
    }

    /**
     * Always false, and updateMutingVideoTipText does nothing.
     */
    val mutingVideoTipTextVisibility: Boolean
        get() = false

    fun updateMutingVideoTipText(visible: Boolean) {
    }

    /**
     * The shake settings are read once when the companion is first used, so later setting changes
     * do not reach them. screenWidth is shared by every holder instance.
     */
    companion object {
        private var screenWidth = 0

        private val shakeEnabled = AdSettings.isAdShakeCoverEnabled()
        private val shakeMinPosition = AdSettings.getAdShakeCoverAppearDelay()
        private val shakeMaxPosition = AdSettings.getAdShakeCoverDisappearDelay()
        private val shakeSensitivity = AdSettings.getAdShakeAccelerationThreshold()

        private const val LONG_CLICK_MSG = 1001
        /**
         * -1 is Lottie's infinite repeat count, so the overlay animation loops until
         * hideShakeOverlay cancels it.
         */
        private const val LOTTIE_REPEAT_CONSTANT = -1
    }
}
