/*
 * Drives the black-light video player by extending the shared view holder with its own controller
 * layer, which sits in the container from VideoDockerDependency rather than on the video view. A
 * model passed to isPreloadedVideo is kept in videoModel2. If no video view is attached yet,
 * setupVideoView binds that model and wires the controller, clicks and speed listener.
 * replaceVideoView and prepareVideoBean undo that wiring before they swap or release the view.
 * updateLayoutSize fits the video to the screen and stores the result, so reapplyLayout can push
 * it again.
 */
package com.evsaria.superb.video.view

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.UIUtils
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.i_supplayer.thread.utils.VideoThreadSettings
import com.evsaria.android.i_video.VideoFeedCallback
import com.evsaria.android.social.base.settings.SettingService
import com.evsaria.android.supvideoview.config.PlayerConfigBuilder
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.listener.SpeedListener
import com.evsaria.android.uikit.base.ToastManager
import com.evsaria.android.utils.DeviceInfoUtil
import com.evsaria.superb.video.fullscreen.FullScreenListener
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.R
import com.evsaria.superb.video.VideoDataUtils
import com.evsaria.superb.video.VideoSize
import com.evsaria.superb.video.VideoViewHelper
import com.evsaria.superb.video.controllerlayer.VideoControllerLayer
import com.evsaria.superb.video.controllerlayer.VideoControllerLayerView
import com.evsaria.superb.video.controllerlayer.VideoEndLayer
import com.evsaria.superb.video.videoview.CommonVideoView
import com.evsaria.superb.video.viewholder.AbsVideoViewHolder

class BlackLightVideoPresenter(
        private val dockerContext: DockerContext?,
        videoView: CommonVideoView,
        private val videoViewContainer: FrameLayout,
        private val videoLogEvent: VideoFeedCallback,
        private val videoDockerDependency: VideoDockerDependency,
        private val disableReplay: Boolean)
    : AbsVideoViewHolder(videoView), SpeedListener {
    /**
     * The model that this presenter binds, sizes and checks for replay; it stays null until
     * isPreloadedVideo receives a non-null model.
     */
    private var videoModel2 : VideoModel? = null
    /**
     * Built once, then moved between the docker container and the video view as the play mode
     * changes.
     */
    private val videoControllerLayer = VideoControllerLayerView(videoView.context)
    /**
     * The last size computed by updateLayoutSize; it stays null until the first update that finds
     * a model.
     */
    private var sizeConfig: VideoSize? = null
    override fun createMediaController(): VideoLayerView? {
        return videoControllerLayer
    }

    override fun createVideoListener(): VideoFeedCallback? {
        return videoLogEvent
    }

    override fun getFullScreenListener(): FullScreenListener? {
        return dockerContext?.getDockerDependency(FullScreenListener::class.java)
    }

    override fun getDockerContext(): DockerContext? {
        return dockerContext
    }

    fun isPreloadedVideo(videoModel: VideoModel?) {
        videoModel ?: return
        videoModel2 = videoModel
        if (!videoDockerDependency.isVideoViewAttached()) {
            setupVideoView()
        }
    }

    /**
     * 竖视频禁止自动播放，横视频允许自动播放
     */
    override fun onPlayerConfigChanged(playerConfig: PlayerConfigBuilder) {
        // Reads the base holder's model, not videoModel2. A clip 1080 wide and 1920 high gives
        // isAutoPlay false, while 1280 by 720 or a square clip gives true; with no model, the flag
        // is left unchanged.
        val model = videoModel
        model?.let {
            playerConfig.isAutoPlay = it.height <= it.width
        }
        playerConfig.build()
    }

    private fun setupVideoView() {
        // Binds through the base holder first, then takes the controller layer off the video view
        // and mounts it over the docker container, where container clicks toggle playback.
        super.bind(feedCell, videoModel2)
        videoView.removeMediaController()
        videoDockerDependency.getVideoContainer().addView(videoControllerLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        videoControllerLayer.bindPlayerControl(videoView)
        videoView.backgroundView.setBackgroundColor(Color.BLACK)
        videoView.addSpeedListener(this)
        videoDockerDependency.getVideoContainer().isClickable = true
        videoDockerDependency.getVideoContainer().setOnClickListener { togglePlayback() }
        // 5: playback completed
        if (videoView.getPlayState() == 5) {
            // A video that finished before binding shows its end layer at once instead of waiting
            // for the next state change.
            markCompleted()
        }
        (videoControllerLayer.getNormalVideoControllerLayer() as? VideoControllerLayer)?.speedViewMarginTop = UIUtils.dip2Px(videoView.context, 56F).toInt()
    }

    fun replaceVideoView(newVideoView: CommonVideoView) {
        //如果已经add到其他视图了，则移除掉
        (newVideoView.parent as? ViewGroup)?.run {
            removeView(newVideoView)
        }
        // Saved before teardown so the new view takes the old view's size in the same container.
        val layoutParams = videoView.layoutParams
        videoDockerDependency.getVideoContainer().removeAllViews()
        videoControllerLayer.unbindPlayerControl()
        videoView.removeMediaController()
        videoView.clearListeners()
        videoView.backgroundView.setOnClickListener(null)
        videoView.setBackgroundGestureListener(null)
        videoViewContainer.removeAllViews()
        videoViewContainer.addView(newVideoView, layoutParams)
        // Only after the swap does setupVideoView rewire the controller, clicks and listeners to
        // the new view.
        setVideoView(newVideoView)
        setupVideoView()
    }

    fun prepareVideoBean() {
        // Reverses setupVideoView's wiring, then takes the view out of its parent so it can be
        // added elsewhere.
        VideoViewHelper.Releaser.release(videoView)
        videoDockerDependency.getVideoContainer().removeAllViews()
        videoControllerLayer.unbindPlayerControl()
        videoView.removeMediaController()
        videoView.clearListeners()
        videoView.backgroundView.setOnClickListener(null)
        videoDockerDependency.getVideoContainer().isClickable = false
        videoDockerDependency.getVideoContainer().setOnClickListener(null)
        videoView.setBackgroundGestureListener(null)
        (videoView.parent as? ViewGroup)?.run {
            removeView(videoView)
        }
    }

    fun updateLayoutSize(activity: Activity) {
        val videoModel = videoModel2 ?: return
        var contentViewWidth = DeviceInfoUtil.getContentViewWidth(activity)
        var contentViewHeight = DeviceInfoUtil.getContentViewHeight(activity)
        if (isVideoSettingEnabled()) {
            val decorViewWidth = activity.window?.decorView?.measuredWidth ?: 0
            val decorViewHeight = activity.window?.decorView?.measuredHeight ?: 0
            // True when the content and decor sizes disagree on which side is longer, for example
            // content 1080 by 1920 against decor 1920 by 1080. The decor size is then used, except
            // for any decor side that measured zero.
            val orientationChangedInMultiWindow = (contentViewWidth > contentViewHeight) != (decorViewWidth > decorViewHeight)
            if (orientationChangedInMultiWindow) {
                contentViewWidth = if (decorViewWidth > 0) decorViewWidth else contentViewWidth
                contentViewHeight = if (decorViewHeight > 0) decorViewHeight else contentViewHeight
            }
        }
        val resize = VideoDataUtils.fitInside(intArrayOf(videoModel.width, videoModel.height), intArrayOf(contentViewWidth, contentViewHeight))
        // Width over height: 1280 by 720 gives about 1.78.
        val scaladd = 1 / (videoModel.height * 1.0f / (videoModel.width * 1.0f))
        val params = videoView.layoutParams
        if (params != null) {
            params.height = resize[1]
            // The view spans the full content width, and its height is the fitted height.
            params.width = contentViewWidth
            videoView.setVideoScale(1, scaladd)
            videoView.layoutParams = params
        }
        // Stored even when the view has no layout params, so reapplyLayout still has a size to
        // apply.
        sizeConfig = VideoSize(resize[0], resize[1], contentViewWidth, resize[1], contentViewWidth, contentViewHeight)
    }

    private fun isVideoSettingEnabled(): Boolean {
        return SettingService.getInstance().getValue(VideoThreadSettings.multiWindowBlackLightKey, false, VideoThreadSettings.settingsKey)
    }

    fun reapplyLayout() {
        sizeConfig?.run { onVideoSizeChanged(this) }
    }

    override fun checkNetworkAvailable(): Boolean {
        val context = videoView.context
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastManager.showSystemToast(context, R.string.error_network_unavailable)
            return false
        }
        return true
    }

    override fun markCompleted() {
        // Keeps the end layer from being shown again on repeated completion signals.
        if (completed) {
            return
        }
        super.markCompleted()
        mediaController?.iVideoEndLayer?.run {
            (this as VideoEndLayer).show()
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        if (playState == 5) {
            // State 5 is completion, as in setupVideoView; a player that still reports playing at
            // that point is reset.
            if (videoView.isPlaying()) {
                videoView.reset()
            }
        }
    }

    override fun onPlayModeChanged(playMode: Int) {
        super.onPlayModeChanged(playMode)
        when (playMode) {
            // Mode 1 moves the controller layer from the docker container onto the video view, and
            // mode 2 restores the placement that setupVideoView made.
            1 -> {
                videoDockerDependency.getVideoContainer().removeAllViews()
                videoControllerLayer.unbindPlayerControl()
                videoView.setMediaController(videoControllerLayer)
            }
            2 -> {
                videoView.removeMediaController()
                videoDockerDependency.getVideoContainer().addView(videoControllerLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                videoControllerLayer.bindPlayerControl(videoView)
            }
        }
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        videoLogEvent?.onFeedVisibility(isVisibleToUser)
        super.onVisibilityChanged(isVisibleToUser)
    }

    override fun shouldUseSolidBackground(): Boolean {
        return true
    }

    override fun onOrientationChanged(vertical: Boolean) {

    }

    fun getVideoControllerLayer(): VideoControllerLayerView {
        return videoControllerLayer
    }

    override fun isPortrait(): Boolean {
        return false
    }

    override fun shouldMuteByDefault(): Boolean {
        return false
    }

    override fun canReplay(): Boolean {
        // Replay needs a model, no replay yet, auto replay on, and a duration no longer than
        // autoReplayDuration; a limit of 10 with a duration of 12 returns false.
        return if (disableReplay) {
            false
        } else videoModel2 != null && videoView.replayCount < 1 && enableAutoReplay && videoModel2!!.duration!!.toInt() <= autoReplayDuration
    }
}
