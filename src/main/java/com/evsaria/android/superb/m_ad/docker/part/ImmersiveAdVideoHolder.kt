package com.evsaria.android.superb.m_ad.docker.part

import android.content.Context
import android.view.View
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.superb.m_ad.util.AdCellHelper
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.supvideoview.videoview.SupVideoView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext
import com.evsaria.superb.video.videoview.CommonVideoView

/**
 * Plays the video of a Lynx-rendered immersive ad. The Lynx template supplies the video view
 * (setVideoView) once the cell has a video model; this holder drives that view for the row:
 * entering and leaving the screen, pausing and resuming, the end card and the hand-off of a splash
 * ad's video view.
 */
class ImmersiveAdVideoHolder(
    private val context: Context,
    private val itemView: View,
    private val dependencyCenter: DependencyContainer,
    private val lynxPart: AdFeedLynxPart
) {

    private var dockerContext: DockerContext? = null
    private var adFeedCell: AdFeedCell? = null
    private var position: Int = 0
    private var videoView: CommonVideoView? = null
    private var endCardVisible = false

    /** The model handed over by the template; null until one is set up. */
    var videoModel: VideoModel? = null
        private set

    /** The controller layer over the video, when the view has one. */
    val videoLayer: VideoLayerView?
        get() = videoView?.getMediaController() as? VideoLayerView

    fun bindAdFeedCell(dockerContext: DockerContext, cell: AdFeedCell, position: Int) {
        this.dockerContext = dockerContext
        adFeedCell = cell
        this.position = position
        endCardVisible = false
    }

    fun setVideoView(view: CommonVideoView) {
        videoView = view
    }

    /** Takes over another video view (a splash ad's, handed into this row). */
    fun switchVideoView(view: View) {
        (view as? CommonVideoView)?.let { videoView = it }
    }

    fun setupVideoModel(model: VideoModel) {
        bindVideoModel(model)
    }

    fun bindVideoModel(model: VideoModel) {
        videoModel = model
        endCardVisible = false
    }

    fun onEnter() {
        resumePlayback()
    }

    fun onExit() {
        pauseVideo()
    }

    fun releaseResources() {
        videoView?.release()
        videoView = null
        videoModel = null
        adFeedCell = null
        dockerContext = null
        endCardVisible = false
    }

    fun animateToPosition(view: View, focusRatio: Int, transitionListener: AdViewHolder.AdViewCallback) {
        switchVideoView(view)
        transitionListener.onAttach()
    }

    /** Starts or resumes the video; nothing happens while the end card is up or no video is set. */
    fun resumePlayback() {
        val view = videoView ?: return
        if (videoModel == null || endCardVisible) return
        if (view.getPlayState() == SupVideoView.STATE_PAUSED) view.resume() else view.start()
    }

    fun suspendPlayback() {
        videoView?.pause()
    }

    fun pausePlayback() {
        videoView?.pause()
    }

    fun pauseVideo() {
        videoView?.pauseVideo()
    }

    /** Back to the start; plays on only when autoPlay. */
    fun seekTo(position: Long, autoPlay: Boolean) {
        val view = videoView ?: return
        view.restart()
        if (!autoPlay) view.pause()
    }

    fun isVideoPlaying(): Boolean = videoView?.isPlaying() == true

    /** Playing or paused mid-way (not idle, finished or failed). */
    fun isPlaybackActive(): Boolean {
        val state = videoView?.getPlayState() ?: return false
        return state == SupVideoView.STATE_PLAYING || state == SupVideoView.STATE_PAUSED
    }

    fun isVideoReady(): Boolean = videoView != null && videoModel != null

    /** Shows the end card once the video has finished; true when it is up. */
    fun showEndCard(): Boolean {
        if (videoView?.getPlayState() == SupVideoView.STATE_COMPLETED) {
            endCardVisible = true
        }
        return endCardVisible
    }

    fun isEndCardVisible(): Boolean = endCardVisible

    fun setEndLayerVisible(visible: Boolean) {
        endCardVisible = visible
    }

    /** A landscape video is shown in a band rather than full screen. */
    fun isCompactMode(): Boolean = adFeedCell != null && !AdCellHelper.isVerticalVideo(adFeedCell)

    fun onVideoPaused() {
        pausePlayback()
    }

    fun onVideoResumed() {
        resumePlayback()
    }

    fun isCurrentAdId(splashAdId: String): Boolean {
        return AdCellHelper.getSplashAdId(adFeedCell) == splashAdId
    }
}
