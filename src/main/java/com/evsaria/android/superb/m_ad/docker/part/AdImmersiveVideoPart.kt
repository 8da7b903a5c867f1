package com.evsaria.android.superb.m_ad.docker.part

import android.view.View
import android.view.ViewGroup
import com.evsaria.android.base.model.VideoModel
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell
import com.evsaria.android.superb.i_ad.interfaces.AdViewHolder
import com.evsaria.android.supvideoview.layer.VideoLayerView
import com.evsaria.android.utils.DependencyContainer
import com.evsaria.superb.dockerbase.misc.DockerContext

/**
 * The full-screen video of an immersive ad row. The playing itself is AdVideoHolder's job (the
 * ad's video part): this part binds it to the row's cell and answers the row's auto-play,
 * focus, transition and ad-SDK registration questions from it.
 */
class AdImmersiveVideoPart(private val itemView: View, private val dependencyCenter: DependencyContainer) {

    private val videoHolder = AdVideoHolder(itemView, dependencyCenter)
    private var immersiveMode = false
    private var actionView: View? = null

    fun bind(dockerContext: DockerContext, cell: AdFeedCell?, position: Int?) {
        videoHolder.bindCell(dockerContext, cell, false, position ?: 0)
    }

    fun setImmersiveMode(immersive: Boolean) {
        immersiveMode = immersive
    }

    /** The action button shown over the video; clicks on it count as clicks on the ad. */
    fun setActionButton(view: View?) {
        actionView = view
    }

    fun setActionView(view: View?) {
        setActionButton(view)
    }

    fun getVideoView(): View = videoHolder.getVideoView()

    fun getPlayerView(): View = videoHolder.getVideoView()

    fun getVideoLayerView(): VideoLayerView? = videoHolder.getVideoLayerView()

    fun getVideoPlayer(): VideoLayerView? = videoHolder.getVideoLayerView()

    fun getVideoModel(): VideoModel? = videoHolder.getCurrentVideoModel()

    fun getClickViews(): List<View> = listOfNotNull(videoHolder.getVideoView(), actionView)

    fun getCreativeViews(): List<View> = listOfNotNull(actionView)

    fun getCloseViews(): List<View> = emptyList()

    /** The layer over the video where the ad SDK puts its logo. */
    fun getLogoContainer(): ViewGroup? = videoHolder.getVideoLayerViewGroup()

    fun play() {
        videoHolder.resumePlayback()
    }

    fun stop() {
        videoHolder.pausePlayback()
    }

    fun isPlaying(): Boolean = videoHolder.isVideoPlaying()

    fun isComplete(): Boolean = videoHolder.isPlaybackCompleted()

    fun isStarted(): Boolean = videoHolder.isActiveState()

    /** Arms the hand-off check; interceptPlay then says whether the network settings hold playback back. */
    fun canAutoPlay(): Boolean = videoHolder.startVideoHandoff()

    fun interceptPlay(): Boolean = videoHolder.shouldAutoPlay()

    /** A video is bound and has not finished. */
    fun isVideoPrepared(): Boolean = videoHolder.getCurrentVideoModel() != null && !videoHolder.isFinished()

    fun isPlayerReady(): Boolean = isVideoPrepared()

    fun isEnable(): Boolean = isVideoPrepared()

    fun onFocus() {
        videoHolder.onPageResume()
    }

    fun onLoseFocus() {
        videoHolder.onPagePause()
    }

    fun setActive(active: Boolean) {
        videoHolder.onPageVisibleChanged(active)
    }

    fun setPageVisible(visible: Boolean) {
        videoHolder.onPageVisibleChanged(visible)
    }

    fun onVisibilityChanged(visible: Boolean) {
        videoHolder.onPageVisibleChanged(visible)
    }

    fun onAttach() {
        videoHolder.onAttached()
    }

    fun onViewAttached() {
        onAttach()
    }

    fun onDetach() {
        videoHolder.onDetached()
    }

    fun onViewDetached() {
        onDetach()
    }

    fun onRecycle() {
        videoHolder.unBindCell()
    }

    fun onViewRecycled() {
        onRecycle()
    }

    fun matchesTag(splashAdId: String): Boolean = videoHolder.isSameSplashAd(splashAdId)

    fun matchesSplashAd(splashAdId: String): Boolean = matchesTag(splashAdId)

    /** Takes over the splash ad's video view for the hand-off into this row. */
    fun setContentView(videoView: View) {
        videoHolder.attachVideoView(videoView)
    }

    fun bindView(videoView: View, transitionType: Int, callback: AdViewHolder.AdViewCallback) {
        videoHolder.attachVideoView(videoView)
        callback.onAttach()
    }
}
