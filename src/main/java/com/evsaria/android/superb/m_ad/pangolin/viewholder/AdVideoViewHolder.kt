/*
 * Binds an ad feed cell to a feed video player: it sizes the player, fills its overlay layers and
 * end screen, and adds an optional tap region that forwards taps to a cover view. The constructor
 * builds an AdVideoLayerContainer and registers this holder in the shared DependencyContainer;
 * other collaborators (AdAnimatedView, AdVideoPlayerView, AdPartViewHost, VideoPlayListener) are
 * looked up there on every call. bindData must run before the playback hooks, and unbind undoes
 * its listener, layer and tap-region setup. A VideoEndHelper made by startVideoTask, when valid
 * for this holder, decides completion and finish state and whether network play is allowed. The
 * companion screenWidth is shared by all instances and is rewritten on each sizing pass.
 */
package com.evsaria.android.superb.m_ad.pangolin.viewholder

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_supplayer.VideoBean
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.m_ad.R
import com.evsaria.android.superb.m_ad.docker.part.header.AdFeedHeaderPart
import com.evsaria.android.superb.m_ad.interfaces.AdAnimatedView
import com.evsaria.android.superb.m_ad.interfaces.AdPartViewHost
import com.evsaria.android.superb.m_ad.interfaces.AdVideoPlayerView
import com.evsaria.android.superb.m_ad.interfaces.AdVisibilityListener
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.superb.m_ad.util.AdEventReporter
import com.evsaria.android.superb.m_ad.util.AdPartViewHolder
import com.evsaria.android.superb.m_ad.util.AdSettings
import com.evsaria.android.superb.m_ad.util.AdVideoHotRegionHelper
import com.evsaria.android.superb.m_ad.util.AdViewHelper
import com.evsaria.android.superb.m_ad.widget.SimpleAdActionButton
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoEndLayer
import com.evsaria.android.superb.m_ad.widget.videolayer.AdVideoLayerContainer
import com.evsaria.android.supvideoview.config.PlayerConfigBuilder
import com.evsaria.superb.video.videoview.CommonVideoView
import com.evsaria.superb.video.fullscreen.FullScreenListener
import com.evsaria.android.supvideoview.listener.SpeedListener
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.uikit.base.TouchEventListener
import com.evsaria.android.uikit.image.FrescoHelper
import com.evsaria.android.uikit.widget.FreqLimitClickListener
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.android.utils.ViewHelper
import com.evsaria.android.i_video.ForwardingGestureListener
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.video.VideoDockerDependency
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.i_feedui.docker.depend.IFragmentInfoProvider
import com.evsaria.superb.m_feedui_common.util.ratio.VideoRatioHelper
import com.evsaria.superb.video.VideoConfig
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoSize
import com.evsaria.superb.video.listener.VideoPlayListener
import com.evsaria.superb.video.helper.VideoEndHelper
import com.evsaria.superb.video.viewholder.AbsVideoViewHolder
import com.evsaria.superb.video.viewholder.part.VideoPartHolder

/**
 * The base class gets the CommonVideoView with id feedui_cell_video; the `!!` throws if the item
 * layout lacks that view.
 */
class AdVideoViewHolder(itemView: View, private val dependencyCenter : DependencyContainer) : AbsVideoViewHolder(itemView.findViewById<CommonVideoView>(R.id.feedui_cell_video)!!),
    SpeedListener, TouchEventListener, VideoPartHolder {

    /**
     * Replaced on every bindData, even with null, and read by the tap region, mute logging and
     * end-layer code.
     */
    private var adFeedCell: AdFeedCell? = null
    private var videoLayerContainer: AdVideoLayerContainer? = null
    /**
     * Only bindEndLayer and bindEndActionButton assign it, so it points to whichever end-screen
     * button was bound last.
     */
    var endActionButton: SimpleAdActionButton? = null
        private set
    private var dockerContext: DockerContext? = null
    /**
     * Replaced by startVideoTask and set to null by unbind and by isNetworkPlayAllowed.
     */
    private var videoTask: VideoEndHelper? = null
    /**
     * Kept from the last sizing pass, so a bindData that returns early leaves the previous size in
     * place.
     */
    private var videoSize: VideoSize? = null
    private var position: Int = 0
    /**
     * Compared with position so the helper is told about a position change only once per change.
     */
    private var lastPosition: Int = 0
    /**
     * Target of intercepted taps; may stay null when neither the caller nor updateCoverView
     * supplies one.
     */
    private var coverView: View? = null

    /**
     * The holder is registered under both its own class and VideoPartHolder, so parts resolving
     * either key get this instance.
     */
    init {
        videoLayerContainer = AdVideoLayerContainer(itemView.context.applicationContext, null, 0,
            dependencyCenter, false)
        dependencyCenter.register(AdVideoViewHolder::class.java, this)
        dependencyCenter.register(VideoPartHolder::class.java, this)
        VideoDataUtils.applyTimeTextStyle(videoLayerContainer?.videoBeginLayer?.getDurationTv())
    }

    /**
     * The base class uses the layer container as its media controller, so every overlay layer
     * lives inside it.
     */
    override fun createMediaController(): VideoLayerView? = videoLayerContainer

    fun getVideoDependency(): VideoDockerDependency? = dockerContext?.getDockerDependency(VideoDockerDependency::class.java)

    override fun getDockerContext(): DockerContext? {
        return dockerContext
    }

    /**
     * Clearing the old tap region comes first so a recycled holder drops the previous cell's
     * detector; the fields are stored before the early return, so a cell that can't play still
     * replaces the old one.
     */
    fun bindData(position: Int, dockerContext: DockerContext, cell: AdFeedCell?, coverView: View?) {
        resetGestureDetector()
        this.dockerContext = dockerContext
        adFeedCell = cell
        videoModel = AdCellHelper.getVideoModel(cell)
        this.position = position
        this.coverView = coverView
        val videoPlayListener = dependencyCenter.resolve(VideoPlayListener::class.java)
        // With no cell, no video model or no registered VideoPlayListener, nothing below runs and
        // the view keeps its earlier layout and layers.
        if (cell == null || videoModel == null || videoPlayListener == null){
            return
        }
        getVideoView().background = null
        // Sizing must come before onVideoSizeChanged, which reads the size this pass just stored.
        updateVideoSize()
        videoSize?.let { onVideoSizeChanged(it) }
        bind(cell, videoModel)
        getVideoView().videoBean = VideoBean().apply {
            videoId = videoModel?.urlList?.getOrNull(0)?.url
            needPlayId = false
            isShowAdButton = true
        }
        getVideoView().resetView()
        videoLayerContainer?.adVideoSideLayer?.bind(dockerContext, cell, videoModel)

        // A cover view passed in by the caller wins; only a null one is replaced, and
        // updateCoverView may still leave it null.
        if (coverView == null) {
            updateCoverView()
        }
        videoLayerContainer?.normalVideoControllerLayer?.bind(dockerContext, cell, false, false)
        bindEndLayer()
        getVideoView().addSpeedListener(this)
        dependencyCenter.resolve(AdPartViewHost::class.java)?.setPartView(AdPartViewHolder.videoId,getVideoView())
        dependencyCenter.resolve(AdVideoPlayerView::class.java)?.bindVideoView(getVideoView() as SupVideoView)
        videoLayerContainer?.videoAdLabelLayer?.bindData(cell, showPangolinStyle = isPangolinPlayEnabled())
        // Each bind reports the ad as not visible, so the listener starts from that state for the
        // new cell.
        dependencyCenter.resolve(AdVisibilityListener::class.java)?.onVisibilityChanged(false)
        setupGestureDetector(dockerContext)
    }

    /**
     * True only when an AdAnimatedView is registered and currently shown; the label layer uses it
     * to pick its style.
     */
    private fun isPangolinPlayEnabled(): Boolean {
        return (dependencyCenter.resolve(AdAnimatedView::class.java)?.isShown() == true)

    }

    /**
     * Takes the side layer's head view only when the animated view exists, isn't animating and
     * reports a duration of exactly 3; in any other case coverView is left as it was.
     */
    private fun updateCoverView() {
        // 根据下文容器 进行展示隐藏
        val adAnimatedView = dependencyCenter?.resolve(AdAnimatedView::class.java)
        if (adAnimatedView == null || adAnimatedView.isAnimating() || adAnimatedView.getAnimationDuration() != 3){
            return
        }
        coverView = videoLayerContainer?.adVideoSideLayer?.getPangolinHeadView()
    }


    /**
     * Returns the side layer's interactive views only once the animated view has stopped animating
     * with a positive duration; otherwise, or with no side layer, a new empty list.
     */
    fun prepareVideoBean(): ArrayList<View> {
        val adVideoSideLayer = videoLayerContainer?.adVideoSideLayer ?: return arrayListOf()
        val adAnimatedView = dependencyCenter.resolve(AdAnimatedView::class.java)
        if (adAnimatedView == null || adAnimatedView.isAnimating() || adAnimatedView.getAnimationDuration() <= 0){
            return arrayListOf()
        }
        return adVideoSideLayer.getPangolinInteractViews()
    }


    /**
     * Uses the same gate as prepareVideoBean but returns the side layer's creative views; with no
     * side layer it also returns an empty list.
     */
    fun getCreativeViews(): ArrayList<View> {
        videoLayerContainer?.adVideoSideLayer?.let {
            val adAnimatedView = dependencyCenter.resolve(AdAnimatedView::class.java)
            if (adAnimatedView == null || adAnimatedView.isAnimating() || adAnimatedView.getAnimationDuration() <= 0) {
                return arrayListOf()
            }
            return it.getPangolinCreativeViews()
        }
        return arrayListOf()
    }

    private fun checkAdAllowed(): Boolean {
        // Whether a tap is intercepted depends only on the current position and the ad info, both
        // set by bindData.
        return AdVideoHotRegionHelper.shouldInterceptClick(position, adFeedCell?.adInfo)
    }

    private var gestureDetector: GestureDetector? = null

    //穿山甲视频普通样式点击事件处理
    private val hotRegionGestureListener = object : ForwardingGestureListener() {
        // Returning true from onDown when intercepting keeps the detector tracking the gesture so
        // onSingleTapUp is delivered.
        override fun onDown(event: MotionEvent?): Boolean {
            if (checkAdAllowed()){
                return true
            }
            return super.onDown(event)
        }

        override fun onSingleTapUp(event: MotionEvent?): Boolean {
            // With no cell or a position of 0 or below, the tap is always forwarded, so an item at
            // position 0 never triggers the cover click.
            if (adFeedCell == null || position <= 0){
                return super.onSingleTapUp(event)
            }
            return if (checkAdAllowed()){
                // The tap is consumed even when coverView is null, in which case nothing is
                // clicked.
                coverView?.performClick()
                true
            } else {
                super.onSingleTapUp(event)
            }
        }
    }

    /**
     * Runs at the end of bindData, after resetGestureDetector has removed any earlier region, and
     * only when the ad info enables a hot region.
     */
    private fun setupGestureDetector(context: DockerContext) {
        if (!AdVideoHotRegionHelper.isHotRegionEnabled(adFeedCell?.adInfo)) {
            return
        }
        if(getVideoView() != null) {
            try {
                // A failure while building the detector is swallowed, leaving gestureDetector
                // null, and the region is still attached below.
                gestureDetector = GestureDetector(context, hotRegionGestureListener)
            } catch (e: Throwable) { }
            videoLayerContainer?.let {
                // 插入到控制层之后，找不到控制层时追加到末尾
                var videoControllerIndex = it.childCount
                val videoController = it.iVideoControllerLayer
                for (i in 0 until it.childCount) {
                    if (it.getChildAt(i) == videoController) {
                        videoControllerIndex = i
                        break
                    }
                }
                if (videoControllerIndex + 1 < it.childCount) {
                    videoControllerIndex += 1
                } else {
                    videoControllerIndex = -1
                }
                AdVideoHotRegionHelper.attachHotRegion(context,videoControllerIndex, it, gestureDetector, null)
            }
        }
    }

    /**
     * Called both at the start of bindData and in unbind, so a detector never outlives the cell it
     * was built for.
     */
    private fun resetGestureDetector() {
        gestureDetector = null
        AdVideoHotRegionHelper.detachHotRegion(videoLayerContainer)
    }

    /**
     * Called from onVideoStart; repeated starts at the same position report nothing new.
     */
    private fun updateLastPosition() {
        if (lastPosition == position) {
            return
        }
        lastPosition = position
        AdVideoHotRegionHelper.onPlayPositionChanged(position, adFeedCell?.adInfo)
    }

    override fun onPlayerConfigChanged(playerConfig: PlayerConfigBuilder) {
        // Every ad video runs with the bottom progress bar hidden.
        playerConfig.hideBottomProgressBar()
    }

    /**
     * Comment ads always start with sound, channels listed in AdSettings as ad-mute channels
     * always start muted, and everything else follows the base class.
     */
    override fun shouldMuteByDefault(): Boolean {
        if (adFeedCell?.adInfo?.adModel?.isCommentAd == true) {
            return false
        }
        if (AdSettings.isAdMuteChannel(dockerContext?.getDockerDependency(IFragmentInfoProvider::class.java)?.getListId())) {
            return true
        }
        return super.shouldMuteByDefault()
    }

    override fun getSupVideoView(): SupVideoView? {
        return getVideoView() as SupVideoView
    }

    override fun getVideoRect(): Rect? {
        // Bounds are measured in window coordinates of the current video view.
        return ViewHelper.getBoundsInWindow(getVideoView())
    }

    override fun onPlayStateChanged(playStatus: Int) {
        super.onPlayStateChanged(playStatus)
        // On status 5 the player is paused only if it is still playing, so a paused player gets no
        // extra pause call.
        if (playStatus == 5 && getVideoView().isPlaying()) {
            getVideoView().pause()
        }
    }

    /**
     * Picks one of three sizing methods: full width while the animated view is animating and
     * expanded, the offset size once it has settled with a positive duration, and the box fit
     * otherwise, including when no animated view is registered.
     */
    private fun updateVideoSize() {
        val videoModel = videoModel
        if (videoModel == null) {
            return
        }
        // The shared screenWidth is set to the shorter screen side before any sizing method reads
        // it.
        screenWidth = VideoDataUtils.getMinScreenSide(getVideoView().context)

        val adAnimatedView = dependencyCenter?.resolve(AdAnimatedView::class.java)
        if (adAnimatedView == null){
            isPreloadedVideo(videoModel)
        }else{
            val isAnimating = adAnimatedView.isAnimating()
            if(isAnimating && adAnimatedView.isExpanded()){
                applyFullWidthVideoSize(videoModel)
            }else if(!isAnimating && adAnimatedView.getAnimationDuration() > 0){
                applySizeWithOffset(videoModel, adAnimatedView.getAnimationDuration())
            }else{
                isPreloadedVideo(videoModel)
            }
        }

    }

    /**
     * Height comes from the box ratio plus an extra height for the duration, and width follows the
     * video ratio; e.g. screenWidth 1080, max box ratio 1.5, extra 60 and a 16:9 video give height
     * 780 and width 1386.
     */
    private fun applySizeWithOffset(videoModel: VideoModel, duration: Int) {
        val videoHeight = (screenWidth/VideoRatioHelper.getMaxBoxRatio()).toInt() + AdViewHelper.getExtraHeight(duration)
        // A zero height falls back to the default ratio plus 0.1, so the division never runs with
        // a zero divisor.
        val videoRatio = if(videoModel.height > 0){//防止除0
            videoModel.width.toFloat()/videoModel.height
        }else{
            (VideoRatioHelper.getDefaultRatio() + 0.1).toFloat()
        }
        val videoWidth = (videoHeight * videoRatio).toInt()
        // The max width is never smaller than screenWidth, even for narrow videos.
        val maxWidth = Math.max(videoWidth,screenWidth)
        val videoSize = VideoSize(videoWidth, videoHeight, maxWidth, videoHeight, maxWidth, videoHeight)
        var layoutParams = getVideoView().layoutParams
        // A view with no layout params yet gets MATCH_PARENT by WRAP_CONTENT frame params, and
        // both values are then overwritten.
        if (layoutParams == null) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        layoutParams.width = videoSize.viewWidth
        layoutParams.height = videoSize.viewHeight
        getVideoView().layoutParams = layoutParams
        getVideoView().setScaleMode(3,videoRatio)
        this.videoSize = videoSize
    }

    /**
     * Fits the video into a box screenWidth wide; a ratio at or below the threshold, such as 9:16
     * (0.5625), caps the box height at screenWidth divided by the max box ratio, while a wider
     * video gets a box screenWidth tall.
     */
    private fun isPreloadedVideo(videoModel: VideoModel) {
        val ratio = if (videoModel.height > 0) { // 防止分母为 0
            videoModel.width.toFloat() / videoModel.height
        } else {
            (VideoRatioHelper.getDefaultRatio() + 0.1).toFloat()
        }
        val isNarrow = ratio <=  VideoRatioHelper.getRatioThreshold()
        val maxHeight = if (isNarrow) (screenWidth/VideoRatioHelper.getMaxBoxRatio()).toInt() else screenWidth
        val videoSize = computeVideoSize(videoModel, screenWidth, maxHeight)
        var layoutParams = getVideoView().layoutParams
        if (layoutParams == null) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        layoutParams.width = videoSize.viewWidth
        layoutParams.height = videoSize.viewHeight
        getVideoView().layoutParams = layoutParams
        getVideoView().setScaleMode(1,ratio)
        this.videoSize = videoSize
    }

    /**
     * Width is screenWidth times the horizon rate, and the second dimension is that width
     * multiplied by the video ratio.
     */
    private fun applyFullWidthVideoSize(videoModel: VideoModel) {
        val videoWidth =
            (screenWidth * AdViewHelper.getHorizonHighRate()).toInt()
        val videoRatio = if(videoModel.height > 0){//防止除0
            videoModel.width.toFloat()/videoModel.height
        }else{
            (VideoRatioHelper.getDefaultRatio() + 0.1).toFloat()
        }
        val videoHeight = (videoWidth * videoRatio).toInt()
        val videoSize =
            VideoSize(
                videoHeight, videoWidth,
                videoHeight, videoWidth,
                videoHeight, videoWidth)
        var layoutParams = getVideoView().layoutParams
        if (layoutParams == null) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        layoutParams.width = videoSize.viewWidth
        layoutParams.height = videoSize.viewHeight
        getVideoView().layoutParams = layoutParams
        getVideoView().setScaleMode(3,videoRatio)
        this.videoSize = videoSize
    }

    /**
     * When the box height plus the margin reaches the longer screen side, the margin is
     * subtracted; e.g. margin 100 and long side 1920: a box height of 1080 stays 1080, while 1900
     * becomes 1800.
     */
    private fun computeVideoSize(videoModel: VideoModel, videoWidth: Int, videoHeight: Int): VideoSize {
        val heightMargin = getVideoView().resources.getDimensionPixelSize(R.dimen.ad_cell_item_height_margin)
        val offsetHeight = videoHeight + heightMargin
        val maxScreenSide = VideoDataUtils.getMaxScreenSide(getVideoView().context)
        val contentHeight = if(offsetHeight >= maxScreenSide){
            videoHeight - heightMargin
        }else{
            videoHeight
        }
        // fitInside scales the video's own width and height into the box, and the returned array
        // holds the fitted width and height.
        val videoHeightArray = VideoDataUtils.fitInside(
            intArrayOf(videoModel.width, videoModel.height),
            intArrayOf(videoWidth, contentHeight)
        )

        return VideoSize(videoHeightArray[0], videoHeightArray[1], videoWidth, videoHeightArray[1], videoWidth, contentHeight)
    }

    override fun reset() {
        super.reset()
        // A player that is still playing is not released, but the cache is updated in both cases
        // whenever a video model exists.
        if (!getVideoView().isPlaying()) {
            getVideoView().release()
        }
        videoModel?.let {
            updateCacheForVideo(it)
        }
    }

    /**
     * Reverses bindData's wiring: the end button, side overlay, label and end layers are reset,
     * the speed listener is removed, and the task is restored and dropped.
     */
    fun unbind() {
        endActionButton?.reset()
        videoLayerContainer?.adVideoSideLayer?.hideOverlay()
        videoLayerContainer?.videoAdLabelLayer?.reset()
        videoLayerContainer?.videoEndLayer?.reset()
        getVideoView().removeSpeedListener(this)
        videoTask?.restore()
        videoTask = null
        resetGestureDetector()
    }

    fun startVideoTask(): Boolean {
        // Replaces any earlier task with one for the current video model; the result is always
        // true.
        videoTask = VideoEndHelper.create(videoModel)
        videoTask?.restore()
        return true
    }

    fun isNetworkPlayAllowed(): Boolean {
        // Reading the task also clears videoTask, and a task invalid for this holder is ignored.
        val task = videoTask?.apply { videoTask = null }?.takeIf { !it.isInvalidFor(this) }
        // A failed task, or one that has started but is neither completed nor paused, blocks
        // network play regardless of network type.
        if (task != null && (task.isFailed() || !task.isCompleted() && task.hasStarted() && !task.isPaused())) {
            return false
        }
        // && binds tighter than ||, so the result is (Wi-Fi and background play off) or (mobile
        // and autoplay off).
        return (BaseNetworkUtils.isWifi(dockerContext)
                && !AdSettings.isVideoBackgroundPlay() || BaseNetworkUtils.isMobile(dockerContext)
                && !AdSettings.isVideoAutoPlay())
    }

    override fun isPlaybackCompleted(): Boolean {
        // A valid task decides completion on its own; without one, the base state or a visible end
        // layer counts as completed.
        val task = videoTask?.takeIf { !it.isInvalidFor(this) }
        if (task != null) {
            if (task.isCompleted()) {
                // On completion the end layer is shown and the begin layer and side view are
                // hidden, so the end screen appears as soon as completion is checked.
                videoLayerContainer?.videoEndLayer?.getLayerView()?.visibility = View.VISIBLE
                videoLayerContainer?.videoEndLayer?.setEndVisible(true)
                videoLayerContainer?.videoBeginLayer?.getLayerView()?.visibility = View.GONE
                videoLayerContainer?.adVideoSideLayer?.setShowSideView(false)
            }
            return task.isCompleted()
        }
        return super.isPlaybackCompleted() || videoLayerContainer?.videoEndLayer?.getLayerView()?.visibility== View.VISIBLE
    }

    override fun isFinished(): Boolean {
        val task = videoTask?.takeIf { !it.isInvalidFor(this) }
        // With a valid task, finished means paused but not completed; otherwise the base class
        // answers.
        return task?.let { !it.isCompleted() && it.isPaused() } ?: super.isFinished()
    }

    override fun shouldShowOrderedTip(): Boolean {
        return false
    }

    override fun isPortrait(): Boolean = false

    override fun onDetached() {

    }

    override fun createVideoListener(): VideoFeedCallback? = null

    /** Ad videos do not switch to full screen from the feed, so no listener is given. */
    override fun getFullScreenListener(): FullScreenListener? = null

    /**
     * Logs a mute or vocal event under the feed_ad label when an ad model exists, and always
     * returns false.
     */
    fun onMuteClick(isMuted: Boolean): Boolean {
        adFeedCell?.adInfo?.adModel?.let {
            AdEventReporter.logVideoProgress(it, "feed_ad", if(isMuted) "mute" else "vocal")
        }
        return false
    }

    /**
     * Same logging as onMuteClick, used by the full-screen mute control; it also always returns
     * false.
     */
    fun onFullScreenMuteClick(isMuted: Boolean): Boolean {
        adFeedCell?.adInfo?.adModel?.let {
            AdEventReporter.logVideoProgress(it, "feed_ad", if(isMuted) "mute" else "vocal")
        }
        return false
    }

    /**
     * Reports any position change, tells the side layer that playback started, and moves the
     * registered AdVideoPlayerView to the same play position, which is returned.
     */
    fun onVideoStart(): Long {
        updateLastPosition()
        videoLayerContainer?.adVideoSideLayer?.onPlayStart()
        val duration = getPlayPosition()
        dependencyCenter.resolve(AdVideoPlayerView::class.java)?.seekTo(duration)
        return duration
    }


    override fun preloadVideo(videoModel: VideoModel) {
        // Preloading is skipped only when the general, mobile and ad preload switches are all off;
        // any one switch being on lets it run.
        if (!VideoConfig.getInstance().isPreloadEnabled() && !VideoConfig.getInstance().isPreloadOnMobileEnabled() && !VideoConfig.getInstance().isAdPreloadEnabled()) {
            return
        }
        super.preloadVideo(videoModel)
    }

    /**
     * Needs a cell, a docker context and an ad model; the settled animated state gets the
     * alternative end style, and every other state gets the normal style with a themed button.
     */
    private fun bindEndLayer() {
        val adFeedCell = adFeedCell
        val info = dockerContext
        if (adFeedCell == null || info == null) {
            return
        }

        val adModel = adFeedCell.adInfo?.adModel ?: return
        videoLayerContainer?.videoEndLayer?.setFeedCell(adFeedCell)
        if (isPangolinInteractive()){
            bindEndActionButton(info)
            return
        }
        videoLayerContainer?.videoEndLayer?.showNormalStyle()

        val button = (videoLayerContainer?.videoEndLayer?.getEndActionButton())
        endActionButton = button
        endActionButton?.visibility = View.VISIBLE
        endActionButton?.bindAd(info, adFeedCell, dependencyCenter, SimpleAdActionButton.ClickLogConfig(getAdLabel(),
            "bg_", getClickLabel(), false, false, false, false,
            "feed_finish_button"))

        // The drawable is mutated so setting the theme color doesn't change the shared drawable
        // state, and a theme color that won't parse is caught here.
        if (AdCellHelper.hasValidButtonStyle(adFeedCell)){
            try {
                val mBackgounrd = endActionButton?.resources?.getDrawable(R.drawable.ad_bg_action_button_active_round_theme_color)?.mutate() as? GradientDrawable
                mBackgounrd?.setColor(Color.parseColor(adModel.themeColor))
                endActionButton?.background = mBackgounrd
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * The click proxy is cleared before binding so the button handles its own clicks, and the
     * author views are wired to it.
     */
    private fun bindEndActionButton(info: DockerContext) {
        val videoContainer = videoLayerContainer ?: return
        videoContainer.videoEndLayer.showPangolinStyle()
        endActionButton = videoContainer.videoEndLayer?.endActionButton

        endActionButton?.clickProxy = null
        endActionButton?.bindAd(info, adFeedCell, dependencyCenter, SimpleAdActionButton.ClickLogConfig(getAdLabel(),
            "bg_", getClickLabel(), false, false, false, false,
            "feed_finish_button"))
        bindAuthorInfo(videoContainer.videoEndLayer?.getAvatarIv(),
            videoContainer.videoEndLayer?.getNameTv(),
            videoContainer.videoEndLayer?.getTitleTv()
        )
    }

    /**
     * The avatar, name and title all click the end action button through one
     * FreqLimitClickListener; a missing view is skipped.
     */
    private fun bindAuthorInfo(
        avatarIv: SimpleDraweeView?,
        nameTv: TextView?,
        titleTv: TextView?
    ) {
        val cell: AdFeedCell = adFeedCell ?: return

        val userInfo = AdCellHelper.getUserInfo(cell)
        val clickListener = object : FreqLimitClickListener() {
            override fun doClick(v: View) {
                endActionButton?.performClick()
            }
        }

        avatarIv?.apply {
            // The failure placeholder is chosen from the user's name, so a failed avatar load
            // still shows something.
            hierarchy?.setFailureImage(AdFeedHeaderPart.getPlaceholderResId(userInfo?.name, true))
            FrescoHelper.load(this, userInfo?.getAvatar()?.getImageUrlList())
            setOnClickListener(clickListener)
        }
        nameTv?.apply {
            text = AdCellHelper.getUserDisplayName(userInfo)
            setOnClickListener(clickListener)
        }
        titleTv?.apply {
            text = AdCellHelper.getTextContent(cell)
            setOnClickListener(clickListener)
        }
    }

    /**
     * True only when the animated view exists, has stopped animating and has a positive duration,
     * which is the same gate prepareVideoBean and getCreativeViews use.
     */
    private fun isPangolinInteractive(): Boolean {
        val adAnimatedView = dependencyCenter.resolve(AdAnimatedView::class.java)
        return adAnimatedView != null && !adAnimatedView.isAnimating() && adAnimatedView.getAnimationDuration() > 0
    }

    private fun getAdLabel() : String{
        return "feed_ad"
    }

    private fun getClickLabel() : String{
        return "click"
    }

    companion object {
        /**
         * Shared by every holder instance; each updateVideoSize overwrites it before the sizing
         * methods read it.
         */
        private var screenWidth = 0
    }

    override fun onFullScreenChanged(isFullScreen: Boolean) {

    }
}
